/*
 * Click handler for the retry control on the friend list; each tap asks the fragment to reload.
 */
package app.friends;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FriendsFragment outer;

    RetryClickListener(FriendsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // Reload the friend list.
        outer.loadFriends();
    }
}
