/*
 * Exercises MainActivity against the stub backend. It covers how the four tabs are made and
 * swapped, the sign-in and version requests sent at start, the update dialog, the first-run guide
 * overlay, tab changes from EventBus messages, the back-key hint and analytics counting on resume.
 * start builds, sets up and settles the activity, keeping the controller in a field that tab() and
 * each test's destroy use. Requests are checked in order with next, so each test sets its answers
 * before start.
 */
package com.lantario.fine.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantario.fine.R;
import com.lantario.fine.ScreenTestBase;
import com.lantario.fine.eventbus.Message;
import com.lantario.fine.eventbus.event.ApplySuccessMessage;
import com.lantario.fine.utils.SharedPreferences;

import de.greenrobot.event.EventBus;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTestBase {

    /**
     * Set by start; tab() looks up fragments in the activity it holds.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    private void version(String versionSn, String mustUpdate) {
        // The service code here is a JSON number rather than a string, and the download address is
        // the one the update test expects.
        answer("/User/getVersion.html", "{\"service_code\":2000,\"service_extra\":{\"version_sn\":\"" + versionSn
                + "\",\"version_hrf\":\"http://127.0.0.1/fine.apk\",\"must_update\":\"" + mustUpdate + "\"}}");
    }

    private Fragment tab(String tag) {
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void skipGuide() {
        // Marks the first-run guide as seen, so start shows no overlay.
        SharedPreferences.getInstance().putBoolean("first-time-guide", false);
    }

    @Test
    public void tabsAreMadeOnceThenHiddenAndShown() throws Exception {
        MainActivity activity = start();
        // Tabs are found by fragment tag: main, source, service and me, one per bottom button.
        Fragment home = tab("main");
        assertTrue(home.isVisible());
        assertTrue(((RadioButton) activity.findViewById(R.id.foot_bar_home)).isChecked());
        String[] tags = {"source", "service", "me"};
        int[] buttons = {R.id.foot_bar_im, R.id.foot_bar_interest, R.id.main_footbar_user};
        // Only the service and me tabs are checked by their root view's text.
        String[] titles = {null, "财务", "账户"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            settle();
            assertTrue(tab(tags[i]).isVisible());
            assertTrue(home.isHidden());
            if (titles[i] != null) {
                assertEquals(titles[i], ((TextView) tab(tags[i]).getView()).getText().toString());
            }
        }
        activity.findViewById(R.id.foot_bar_home).performClick();
        settle();
        // Returning to a tab shows the same fragment instance instead of a new one.
        assertSame(home, tab("main"));
        assertTrue(home.isVisible() && tab("me").isHidden());
        controller.destroy();
    }

    @Test
    public void notSignedInRunsCodeThenTokenThenVersion() throws Exception {
        answer("/Authorize.html", "{\"service_code\":\"2000\",\"service_extra\":{\"code\":\"c1\"}}");
        answer("/Token.html", "{\"service_code\":\"2000\",\"service_extra\":{\"access_token\":\"at9\",\"refresh_token\":\"rt9\"}}");
        version("1.2.21", "0");
        start();
        // Not signed in, the screen first asks for a code, then trades that code for tokens, then
        // checks the version.
        RecordedRequest authorize = next();
        // The query stays in the path; answers are matched by encoded path alone, so the
        // /Authorize.html answer still applies.
        assertEquals("/Authorize.html?response_type=code&client_id=YOUR_CLIENT_ID&state=hgy", authorize.getPath());
        assertEquals("authorized=yes", authorize.getBody().readUtf8());
        RecordedRequest token = next();
        assertTrue(token.getHeader("Authorization").startsWith("Basic "));
        assertEquals("grant_type=authorization_code&code=c1", token.getBody().readUtf8());
        RecordedRequest check = next();
        assertEquals("/User/getVersion.html", check.getPath());
        // The version check already uses at9 from the token answer.
        assertEquals("version_type=1&access_token=at9", check.getBody().readUtf8());
        controller.destroy();
    }

    @Test
    public void signedInSendsOnlyTheStoredToken() throws Exception {
        signIn();
        skipGuide();
        version("1.2.21", "0");
        start();
        RecordedRequest check = next();
        assertEquals("/User/getVersion.html", check.getPath());
        assertEquals("version_type=1&access_token=at1", check.getBody().readUtf8());
        // Signed in, the version check is the only request.
        assertEquals(1, server.getRequestCount());
        controller.destroy();
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        signIn();
        skipGuide();
        version("1.3.0", "0");
        MainActivity activity = start();
        // The dialog appears only after the version answer reaches the main looper.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.3.0"));
        // For an optional update the button opens the download address and also closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/fine.apk", intent.getDataString());
        assertFalse(dialog.isShowing());
        controller.destroy();
    }

    @Test
    public void versionIsComparedPartByPartAsNumbers() throws Exception {
        signIn();
        skipGuide();
        // Parts compare as numbers: 1.10.0 counts as newer and 1.2.3 as older than 1.2.21, the
        // reverse of text order.
        String[] versions = {"2.0.0", "1.10.0", "1.2.22", "1.2.21", "1.1.30", "0.9.99", "1.2.3"};
        boolean[] newer = {true, true, true, false, false, false, false};
        for (int i = 0; i < versions.length; i++) {
            // Dialogs from earlier rounds stay recorded, so a new one is detected by comparing
            // with the latest before this round.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            version(versions[i], "0");
            start();
            // Waits for the version request before settling, so its answer has time to arrive.
            next();
            settle();
            assertEquals(versions[i], newer[i], ShadowAlertDialog.getLatestAlertDialog() != before);
            controller.destroy();
        }
        // "1" marks a required update.
        version("1.3.0", "1");
        start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A required update has no cancel button and cannot be cancelled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On a required version, clicking update leaves the dialog open.
        assertTrue(dialog.isShowing());
        controller.destroy();
    }

    @Test
    public void firstRunGuideTouchedOpensTheHouseTabOnce() throws Exception {
        signIn();
        MainActivity activity = start();
        View part = activity.findViewById(R.id.iv_up0);
        // The guide overlay is the grandparent of its first image.
        View overlay = (View) part.getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // A single tap at (1, 1) anywhere on the overlay.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        // The overlay has been removed from the view tree.
        assertNull(activity.findViewById(R.id.iv_up0));
        assertTrue(((RadioButton) activity.findViewById(R.id.foot_bar_im)).isChecked());
        assertTrue(tab("source").isVisible());
        // The flag is stored as false once the guide closes, so the second start below shows no
        // guide.
        assertFalse(SharedPreferences.getInstance().getBoolean("first-time-guide", true));
        controller.destroy();
        assertNull(start().findViewById(R.id.iv_up0));
        controller.destroy();
    }

    @Test
    public void firstRunGuideClosedByItsImageStaysOnHome() throws Exception {
        signIn();
        MainActivity activity = start();
        // Clicking the image itself closes the guide without switching tabs, so the source tab is
        // never made.
        activity.findViewById(R.id.iv_up0).performClick();
        settle();
        assertNull(activity.findViewById(R.id.iv_up0));
        assertTrue(tab("main").isVisible());
        assertNull(tab("source"));
        controller.destroy();
    }

    @Test
    public void busEventsChooseTheTab() throws Exception {
        MainActivity activity = start();
        // 10087 checks the second button and shows the source tab's second page; 10086 below shows
        // its first page.
        EventBus.getDefault().post(new Message(10087, null));
        settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.foot_bar_im)).isChecked());
        assertTrue(tab("source").getView().findViewById(R.id.house_page1_view).isShown());
        EventBus.getDefault().post(new Message(10086, null));
        settle();
        assertTrue(tab("source").getView().findViewById(R.id.house_page0_view).isShown());
        // Posted while paused; its effect is checked after resume.
        controller.pause();
        EventBus.getDefault().post(new Message(0, 1));
        controller.resume();
        settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.foot_bar_home)).isChecked());
        assertTrue(tab("main").isVisible() && tab("source").isHidden());
        // This message shows the source tab again and hides home.
        EventBus.getDefault().post(new ApplySuccessMessage(0, 4));
        settle();
        assertTrue(tab("source").isVisible() && tab("main").isHidden());
        controller.destroy();
    }

    @Test
    public void firstBackShowsTheExitHint() throws Exception {
        MainActivity activity = start();
        // The first back press is consumed and shows a popup hint instead of finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("再按一次退出程序", ((TextView) popup.getContentView()).getText().toString());
        assertFalse(activity.isFinishing());
        controller.destroy();
    }

    // The Umeng SDK keeps the first application it meets; instrumenting it gives this test a
    // sandbox of its own, where that is this test's application.
    @Config(instrumentedPackages = "com.umeng")
    @Test
    public void eachResumeRecordsTheIndexViewEvent() throws Exception {
        // The Umeng SDK stores the count of key-value events it has recorded ("ekvc") on resume.
        android.content.SharedPreferences umeng = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0);
        start();
        // Each pause and resume is one more resume, so the count goes from one after setup to two.
        controller.pause().resume();
        waitUntil(() -> umeng.getInt("ekvc", 0) == 2);
        controller.pause().resume();
        waitUntil(() -> umeng.getInt("ekvc", 0) == 3);
        controller.destroy();
    }
}
