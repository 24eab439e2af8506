package com.lantario.fine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantario.fine.config.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric against the stub server (stubs/FineServer.java on 127.0.0.1:8080)
 * and prints the texts the screen shows. Plain `mvn test` leaves it out; run it with
 * `mvn test -Dtest=AppLauncher [-Dactivity=module.my.activity.GetCashActivity] [-Dtoken=demo-token]`;
 * a token signs in as the page of WebPageActivity would, with the stub account's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String token = System.getProperty("token");
        if (token != null) {
            ConfigUtils.setAccess_token(token);
            ConfigUtils.setRefresh_token(System.getProperty("refresh", "demo-refresh"));
            ConfigUtils.setUser_phonenum(System.getProperty("phone", "13800000000"));
            ConfigUtils.setIsSignin();
        }
        String name = "com.lantario.fine." + System.getProperty("activity", "module.home.activity.MainActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
