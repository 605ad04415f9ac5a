/*
 * Click handler for the forgot-password dialog. It reads the entered login info from the dialog's
 * view. When that field is blank, it warns and opens the dialog again; otherwise it asks the
 * fragment to reset the password.
 */
package com.zenbenia.zenbenia.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.LuL;

class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;
    final View view;
    final Context context;

    ForgotPasswordClickListener(LoginFragment fragment, View view, Context context) {
        this.fragment = fragment;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // view is the view passed in at construction, so the EditText is looked up there and not
        // in the fragment's layout.
        String emailToSendTo = ((EditText) view.findViewById(R.id.forgotpass_logininfo))
                .getText().toString();
        if (AppUtils.isNullOrEmpty(emailToSendTo)) {
            AppUtils.showShortToast(context, LuL.getResString(R.string.forgotpass_blank));
            // Each blank submit shows the toast and calls showForgotPasswordDialog again, keeping
            // the user in the reset flow.
            fragment.showForgotPasswordDialog(context);
        } else {
            fragment.requestPasswordReset(emailToSendTo);
        }
    }
}
