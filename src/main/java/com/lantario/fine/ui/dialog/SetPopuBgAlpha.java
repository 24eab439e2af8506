package com.lantario.fine.ui.dialog;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims (alpha below 1) or restores (1) the window behind a popup.
 */
public class SetPopuBgAlpha {

    public static void set(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
