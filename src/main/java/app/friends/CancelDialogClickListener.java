/*
 * Handles the NO button of the remove-friend confirmation dialog by doing nothing, so the dialog
 * just closes and the friend stays listed.
 */
package app.friends;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final FriendsAdapter.FriendViewHolder callback;

    CancelDialogClickListener(FriendsAdapter.FriendViewHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
