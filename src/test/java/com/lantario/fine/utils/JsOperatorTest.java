package com.lantario.fine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.module.home.activity.H5LifePayActivity;
import com.lantario.fine.module.home.activity.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JsOperatorTest {

    private static final String PAGE = "http://127.0.0.1/page.html";
    private ActivityController<WebPageActivity> controller;
    private WebPageActivity activity;
    private WebView webView;
    private JsOperator js;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("url", PAGE);
        controller = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        js = (JsOperator) shadowOf(webView).getJavascriptInterface("fineApp");
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test // the page's login is stored; an empty one changes nothing
    public void updateLoginStaticStoresTokensAndPhone() {
        js.updateLoginStatic("");
        assertTrue(ConfigUtils.hasNotSignin());
        assertEquals("", ConfigUtils.getAccess_token());
        js.updateLoginStatic("{\"accessToken\":\"a\",\"refreshToken\":\"r\",\"phone\":\"138\"}");
        assertFalse(ConfigUtils.hasNotSignin());
        assertEquals("a", ConfigUtils.getAccess_token());
        assertEquals("r", ConfigUtils.getRefresh_token());
        assertEquals("138", ConfigUtils.getUser_phonenum());
    }

    @Test
    public void goBackFinishesThePage() {
        js.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getClientCallsBackWithClientType() {
        js.getClient();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:hgyApp.callback(\"getClient\",1)", shadowOf(webView).getLastLoadedUrl());
    }

    @Test // tel: goes to the dialer, the backend's pages load in the page, others open in the browser
    public void openInBrowserDialsOrLoads() {
        js.openInBrowser("{\"url\":\"tel:10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        js.openInBrowser("{\"url\":\"http://127.0.0.1/other.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/other.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        js.openInBrowser("{\"url\":\"http://example.com/x.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/x.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("http://127.0.0.1/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void payOpensLifePayWithTheOrder() {
        js.pay("{\"order_sn\":\"s1\",\"total_money\":\"12.50\",\"plat_id\":\"p1\",\"card_use_on\":\"home\"}");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5LifePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("s1", pay.getStringExtra("order_sn"));
        assertEquals("12.50", pay.getStringExtra("total_money"));
        assertEquals("p1", pay.getStringExtra("plat_id"));
        assertEquals("home", pay.getStringExtra("card_use_on"));
        ActivityController<H5LifePayActivity> payScreen = Robolectric.buildActivity(H5LifePayActivity.class, pay).setup();
        String shown = ((TextView) payScreen.get().findViewById(R.id.tv_order)).getText().toString();
        for (String part : new String[] {"s1", "12.50", "p1", "home"}) {
            assertTrue(shown, shown.contains(part));
        }
        payScreen.destroy();
    }
}
