/*
 * A reference-counted, non-cancelable progress dialog. show displays it only when the count goes
 * from 0 to 1, and hide cancels it only when the count returns to 0, so overlapping tasks share
 * one dialog until the last one finishes. Exceptions from showing or cancelling are printed and
 * ignored.
 */
package com.elsavia.pathofexile.common.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.elsavia.pathofexile.R;

/**
 * 隐现加载进度对话框
 */
public class ProgressTip {
    private ProgressDialog dialog;
    private int count = 0;

    public ProgressTip(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.doing));
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
        }
    }

    public void show() {
        count++;
        if (count == 1 && dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hide() {
        count--;
        if (count == 0 && dialog != null) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
