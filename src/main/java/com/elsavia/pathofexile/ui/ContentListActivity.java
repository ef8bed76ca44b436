/*
 * start() puts the title and category id in the intent, and onCreate moves them into the
 * fragment's arguments under category_name and category_id, together with show_back. An intent
 * without an id gives category 0.
 */
package com.elsavia.pathofexile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.pathofexile.abs.AbsFragmentActivity;

/**
 * Hosts a ContentListFragment for one category, with its title and a back button.
 */
public class ContentListActivity extends AbsFragmentActivity {

    public static void start(Context context, String title, int id) {
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("category_name", getIntent().getStringExtra("title"));
            args.putInt("category_id", getIntent().getIntExtra("id", 0));
            args.putBoolean("show_back", true);
            ContentListFragment fragment = new ContentListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
