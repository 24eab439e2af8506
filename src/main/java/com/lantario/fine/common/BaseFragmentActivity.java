/*
 * Base for the app's activities. Each one adds itself to a shared static list when created and
 * removes itself when destroyed, so exitApp() can finish every live screen.
 */
package com.lantario.fine.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Keeps every live screen so that exitApp() can finish them all.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Static, so it is shared by all subclasses; it holds each activity until that activity's
     * onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    protected Context mContext;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    /**
     * 结束所有界面
     */
    public void exitApp() {
        // Walks a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
