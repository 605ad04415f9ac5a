/*
 * Adapter that shows a list of friends as rows with picture, username and level, and handles taps
 * on them. The fragment's list listener replaces the whole list through setItems; until then items
 * is empty and no rows appear. Tapping a row's action control opens a yes/no dialog, and YES hands
 * the row's friend and position to RemoveFriendClickListener, whose success listener later calls
 * removeItem through the holder's adapter reference. The static requestQueue is the state shared
 * between the holder and that listener.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Friend> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    // Networking globals.
    private VolleySingleton networkQueue;
    /**
     * Static so RemoveFriendClickListener can reach it; it stays null until an action control is
     * tapped.
     */
    static RequestQueue requestQueue;

    // Shared preferences globals.
    private int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);

    public FriendsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        networkQueue = VolleySingleton.getInstance();
        this.context = context;
    }

    /**
     * Removes the row and notifies the RecyclerView so only that row animates out; position must
     * be in range, or ArrayList.remove throws.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fr_friend_single, parent, false);
        return new FriendViewHolder(view);
    }

    public void setItems(ArrayList<Friend> items) {
        // Keeps the caller's list object rather than a copy, so later removals change the caller's
        // list too, and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        Friend friend = items.get(position);
        friendViewHolder.usernameText.setText(friend.getUsername());
        // The label is the LVL text, a space and the level, e.g. level 7 gives the LVL text
        // followed by " 7".
        friendViewHolder.levelText.setText(LuL.getResString(R.string.LVL) + " " + friend.getLevel());
        loadProfilePic(friend.getUserId(), friend.getFbid(), friendViewHolder.profilePic, context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void loadProfilePic(int id, String fbid, ImageView target, Context context) {
        // Build the URL from the profile image base, the user id and the fbid.
        String imgPath = LuL.profilePicUrl + id + "/" + fbid;
        Picasso.get().load(imgPath).into(target);
    }

    /**
     * Inner rather than static so it can read items and hand its outer adapter to the remove
     * listeners; picture, username, level and action control all route clicks to onClick.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView profilePic;
        private TextView usernameText;
        private TextView levelText;
        private TextView actionButton;
        final FriendsAdapter adapter;

        public FriendViewHolder(View itemView) {
            super(itemView);
            // Stored so RemoveFriendSuccessListener can reach removeItem through
            // holder.callback.adapter.
            adapter = FriendsAdapter.this;

            profilePic = (ImageView) itemView.findViewById(R.id.friend_profilePic);
            profilePic.setOnClickListener(this);
            usernameText = (TextView) itemView.findViewById(R.id.friend_username);
            usernameText.setOnClickListener(this);
            levelText = (TextView) itemView.findViewById(R.id.friend_level);
            levelText.setOnClickListener(this);
            actionButton = (TextView) itemView.findViewById(R.id.friend_action_button);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int position = getAdapterPosition();
            // No position while the list is being reloaded: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Friend friend = items.get(position);

            switch (v.getId()) {
                case R.id.friendsearch_gobutton:
                    break;
                case R.id.friend_action_button:
                    // Instantiate the RequestQueue.
                    networkQueue = VolleySingleton.getInstance();
                    requestQueue = networkQueue.getRequestQueue();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // The position captured now is the one the success listener later removes.
                    alertDialogBuilder.setPositiveButton(LuL.getResString(R.string.dialog_YES), new RemoveFriendClickListener(this, friend, context, position))
                    .setNegativeButton(LuL.getResString(R.string.dialog_NO), new CancelDialogClickListener(this))
                    .setTitle(FontSpan.createSpannableText(R.string.removeFriendQuestion))
                    .setIcon(R.drawable.dialog_icon);

                    // From Lollipop on, the dialog returned by show() gets the custom window
                    // background; older versions show the default look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        android.app.AlertDialog dialog = alertDialogBuilder.show();
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
                    } else {
                        alertDialogBuilder.show();
                    }

                    alertDialogBuilder.create();
                    break;
                default:
                    // Any other view in the row (picture, username, level) opens that friend's
                    // profile by username; NO_HISTORY keeps the profile activity off the back
                    // stack once the user leaves it.
                    Intent intent = new Intent(context, A_ProfileUser.class);
                    intent.putExtra("username", friend.getUsername());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
