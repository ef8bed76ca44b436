/*
 * Dialog that sends the user to an account web page, with its behaviour chosen by the type given
 * at construction. onInitView sets the heading from the type and makes go_unbind clickable.
 * onClick then opens the matching page in WebViewActivity and dismisses the dialog. With type 2 it
 * also closes the host when that host is a RetrievePasswordConfirmActivity.
 */
package com.elsavia.pathofexile.login.unbind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.abs.AbsAutoDialog;
import com.elsavia.pathofexile.common.WebViewActivity;
import com.elsavia.pathofexile.login.RetrievePasswordConfirmActivity;

public class UnbindDialog extends AbsAutoDialog {
    private TextView actionTextView;
    private TextView goUnbindView;

    private int type;
    private String title;

    /**
     * Typed as Object and used only through an instanceof check, so a caller may pass any host or
     * null.
     */
    private Object host;

    public UnbindDialog(Context context, int type, Object host) {
        super(context);
        this.type = type;
        this.host = host;
    }

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_unbind, null);
	}

	@Override
	protected void onInitView(View view) {
        goUnbindView = (TextView) view.findViewById(R.id.go_unbind);
        actionTextView = (TextView) view.findViewById(R.id.action_txt);

        // Any type other than 1 gets the retrieve heading; onClick reuses this title as the page
        // title, so it must be set before a click can happen.
        title = (type == 1) ? mContext.getString(R.string.bind_unbind_title) : mContext.getString(R.string.retrieve_title);
        actionTextView.setText(title);

		setClickable(view, R.id.go_unbind);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
            case R.id.go_unbind:
                // Types other than 1 and 2 open no page but still dismiss the dialog.
                switch (type) {
                    case 1:
                        WebViewActivity.openPage(getContext(), title, "https://passport.gameaccount.example");
                        break;
                    case 2:
                        WebViewActivity.openPage(getContext(), title, "https://passport.gameaccount.example/recovery/index");
                        if(host instanceof RetrievePasswordConfirmActivity){
                            ((RetrievePasswordConfirmActivity)host).finish();
                        }
                        break;
                }
                dismiss();
                break;
		}
	}
}
