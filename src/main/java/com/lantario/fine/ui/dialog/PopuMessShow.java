/*
 * Shows text in a PopupWindow at the centre of the activity's window and closes it after 2000 ms.
 * Only one popup is tracked at a time: each showInfo() first dismisses the one before it.
 */
package com.lantario.fine.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a short message in the middle of the screen for two seconds.
 */
public class PopuMessShow {

    private Activity activity;
    private PopupWindow popupWindow;

    public PopuMessShow(Activity activity) {
        this.activity = activity;
    }

    public void showInfo(String text) {
        dissPopu();
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Dark grey at 0xCC (204 of 255) opacity.
        view.setBackgroundColor(0xCC333333);
        // The padding values are pixels, not dp.
        view.setPadding(40, 24, 40, 24);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The timer runs on the view's message queue. If the popup is already gone, dissPopu()
        // does nothing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dissPopu();
            }
        }, 2000);
    }

    public void dissPopu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
