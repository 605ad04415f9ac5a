/*
 * Dialog click handler whose onClick does nothing, so the click triggers no action of its own.
 */
package com.zenbenia.zenbenia.login;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    NoOpClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
