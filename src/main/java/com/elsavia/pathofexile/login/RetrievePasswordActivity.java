/*
 * First step of password recovery. Its only control, the next button, opens
 * RetrievePasswordConfirmActivity, which holds the reset form.
 */
package com.elsavia.pathofexile.login;

import android.view.View;
import android.widget.TextView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsTitleActivity;

public class RetrievePasswordActivity extends AbsTitleActivity {

	private TextView nextButton;

	@Override
	protected int resContentViewId() {
		return R.layout.activity_retrieve_layout;
	}

	@Override
	protected String titleName() {
		return getString(R.string.retrieve_title);
	}

	@Override
	protected void onInitView(View view) {
		nextButton = view.findViewById(R.id.next_btn);

		// This activity is the click listener, so next_btn taps reach onClick below.
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()){
			case R.id.next_btn:
				RetrievePasswordConfirmActivity.start(this);
				break;
		}
	}
}
