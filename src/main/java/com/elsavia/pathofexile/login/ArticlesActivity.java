/*
 * Titled activity that reads an article type number from the ARTICLE extra of its launching
 * intent.
 */
package com.elsavia.pathofexile.login;

import android.view.View;

import com.elsavia.pathofexile.abs.AbsTitleActivity;

public class ArticlesActivity extends AbsTitleActivity {

    private int articleType = 1;

    @Override
    protected void readIntentData() {
        // The extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException on null or on any other text.
        articleType = Integer.parseInt(getIntent().getStringExtra("ARTICLE"));
    }

    @Override
    protected int resContentViewId() {
        return 0;
    }

    @Override
    protected String titleName() {
        return "";
    }

    @Override
    protected void onInitView(View contentView) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
