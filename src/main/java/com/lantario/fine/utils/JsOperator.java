/*
 * Connects JavaScript in a WebView to its hosting Activity: the page calls these bridge methods,
 * mostly with JSON strings, and they store login data, close the Activity, open or load URLs, or
 * start a payment screen. Bridge calls arrive on a background thread, so work that touches the
 * WebView or finishes the Activity is posted through runOnUiThread. Replies reach the page by
 * loading a javascript: URL that calls hgyApp.callback.
 */
package com.lantario.fine.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.http.NetUrlUtils;
import com.lantario.fine.module.home.activity.H5LifePayActivity;

public class JsOperator {
    private WebView webView;
    private Activity context;
    private String TAG = "JsOperator";

    public JsOperator(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void updateLoginStatic(String userinfo){
        MLogUtils.e(TAG, "userInfos");
        // Null or empty input is ignored; otherwise keys missing from the JSON come back from
        // fastjson as null and are passed to ConfigUtils unchanged, while the signed-in flag is
        // set regardless.
        if(!TextUtils.isEmpty(userinfo)){
            JSONObject json = JSON.parseObject(userinfo);
            String access_token = json.getString("accessToken");
            String refresh_token = json.getString("refreshToken");
            String phonenum = json.getString("phone");
            ConfigUtils.setUser_phonenum(phonenum);
            ConfigUtils.setIsSignin();
            ConfigUtils.setAccess_token(access_token);
            ConfigUtils.setRefresh_token(refresh_token);
        }
    }

    @JavascriptInterface
    public void goBack(){
        MLogUtils.e(TAG, "ddddddd");
        // finish() is posted to the UI thread because this method runs on the bridge's background
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.finish();
            }
        });
    }

    @JavascriptInterface
    public void getToken(){}

    /**
     * Tells the page which client type it runs in (1).
     */
    @JavascriptInterface
    public void getClient(){
        int clientType = 1;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is concatenated unquoted, so the page runs
                // hgyApp.callback("getClient",1) and receives a number rather than a string.
                webView.loadUrl("javascript:hgyApp.callback(\"getClient\","+clientType+")");
            }
        });
    }

    @JavascriptInterface
    public void getLocation(){}
    @JavascriptInterface
    public void getContacts(){}

    @JavascriptInterface
    public void openInBrowser(String json){
        MLogUtils.e(TAG, "url:" + json);

        JSONObject jsonObject = JSON.parseObject(json);
        final String url = jsonObject.getString("url");
        // Only the backend's own pages load in this bridge-enabled page; any other url opens in
        // the browser.
        if(url.startsWith("tel:") || !Uri.parse(NetUrlUtils.baseUrl).getHost().equals(Uri.parse(url).getHost())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }else{
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MLogUtils.e(TAG, "load:" + url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    @JavascriptInterface
    public void share(String json){
        MLogUtils.e(TAG, "share:" + json);
        JSON.parseObject(json);
    }

    @JavascriptInterface
    public void pay(String order){
        MLogUtils.e(TAG, "order:" + order);
        // Each field is forwarded as a string extra under the same key it had in the JSON, so a
        // missing key becomes a null extra for H5LifePayActivity.
        JSONObject jsonObject = JSON.parseObject(order);
        String order_sn = jsonObject.getString("order_sn");//订单号
        String total_money = jsonObject.getString("total_money");//金额（元）
        String plat_id = jsonObject.getString("plat_id");//集采省平台id
        String card_use_on = jsonObject.getString("card_use_on");//支付卡片使用地点
        MLogUtils.e(TAG, "plat_id:" + plat_id);
        Intent intent = new Intent(context, H5LifePayActivity.class);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("total_money", total_money);
        intent.putExtra("plat_id", plat_id);
        intent.putExtra("card_use_on", card_use_on);
        context.startActivity(intent);
    }


}
