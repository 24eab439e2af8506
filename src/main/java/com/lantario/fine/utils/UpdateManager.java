package com.lantario.fine.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tells of a newer version; its update button opens the download address. A version that must be
 * taken ("1") leaves no way to skip the dialog.
 */
public class UpdateManager {

    private String version_sn;
    private Activity context;
    private String version_hrf;
    private String must_update;

    public UpdateManager(String version_sn, Activity context, String version_hrf, String must_update) {
        this.version_sn = version_sn;
        this.context = context;
        this.version_hrf = version_hrf;
        this.must_update = must_update;
    }

    public void checkUpdateInfo() {
        final boolean must = "1".equals(must_update);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version_sn)
                .setCancelable(!must)
                .setPositiveButton("立即更新", null);
        if (!must) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.show();
        // Set here rather than on the builder, so that a must-take version keeps its dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version_hrf)));
                if (!must) {
                    dialog.dismiss();
                }
            }
        });
    }
}
