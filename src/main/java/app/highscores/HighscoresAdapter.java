/*
 * Shows a highscore table in a RecyclerView where each HighscoreItem is either a section header or
 * a player row, chosen by isHeader through getItemViewType. onCreateViewHolder inflates the
 * matching layout, onBindViewHolder fills it, and a tap on a row's bubble opens that player's
 * profile. The whole list is swapped with setItems, and the row for the username stored in
 * preferences gets a highlighted background.
 */
package app.highscores;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HighscoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HighscoreItem> items = new ArrayList<>();
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_ITEM as a title.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_TITLE = 1;
    private LayoutInflater inflater;
    private Context context;


    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        private TitleViewHolder(View v) {
            super(v);
            titleText = (TextView)v.findViewById(R.id.title);
            titleText.setTypeface(LuL.primaryFont);
        }
    }

    private class HighscoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView profilePic;
        private TextView usernameText;
        private TextView levelText;
        private TextView rankText;
        private RelativeLayout bubble;
        private TextView xpText;

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // The position is looked up at tap time rather than at bind time, so it stays correct
            // after rows move.
            int position = getAdapterPosition();
            // No position while the list is being reloaded: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            HighscoreItem item = items.get(position);

            // The listener is set only on the bubble, so v is always the bubble and the default
            // branch handles every tap.
            switch (v.getId()) {
                default:
                    Intent intent = new Intent(context, A_ProfileUser.class);
                    intent.putExtra("username", item.getUsername());
                    // NEW_TASK allows starting from a non-Activity context, CLEAR_TOP clears
                    // activities above an existing profile screen, and NO_HISTORY keeps the
                    // profile off the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(intent);
            }
        }

        private HighscoreViewHolder(View v) {
            super(v);

            profilePic = (ImageView) v.findViewById(R.id.highscore_profilePic);
            usernameText = (TextView) v.findViewById(R.id.highscore_username);
            levelText = (TextView) v.findViewById(R.id.highscore_level);
            rankText = (TextView) v.findViewById(R.id.highscore_rank);
            bubble = (RelativeLayout) v.findViewById(R.id.bubblewrap);
            // Only the bubble takes taps, not the whole row view.
            bubble.setOnClickListener(this);
            xpText = (TextView) v.findViewById(R.id.highscore_xp);
        }
    }

    public HighscoresAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.fr_highscores_single, parent, false);
            viewHolder = new HighscoreViewHolder(v);

        } else {
            View v = inflater.inflate(R.layout.fr_highscores_title, parent, false);
            viewHolder = new TitleViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind; notifyDataSetChanged redraws every row.
     */
    public void setItems(ArrayList<HighscoreItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The URL is profilePicUrl, then the user id, a slash and the fbid; user 42 with fbid "abc"
     * loads profilePicUrl + "42/abc".
     */
    private void loadProfilePic(int userId, String fbid, ImageView profilePic, Context c) {
        Picasso.get()
                .load(LuL.profilePicUrl + userId + "/" + fbid)
                .into(profilePic);
    }


    @Override
    public int getItemViewType(int position) {
        // Headers and player rows share one list, so positions count both kinds.
        if (items.get(position).isHeader()) {
            return TYPE_TITLE;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {

        final HighscoreItem item = items.get(listPosition);

        // The holder class matches the type getItemViewType gave this position, so the casts below
        // hold.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(item.getTitle());

        } else {
            // Player rows with a null username skip all binding.
            if (item.getUsername() != null) {
                ((HighscoreViewHolder) holder).usernameText.setText(item.getUsername());

                // The null check on the stored username comes first, so a missing stored name
                // gives the plain bubble. The else branch sets the plain background explicitly
                // because holders are recycled and may still carry the highlight from another row.
                if (PreferenceStore.getStringOrNull("USERNAME") != null
                        && item.getUsername().equals(PreferenceStore.getStringOrNull("USERNAME"))) {
                    ((HighscoreViewHolder) holder).bubble.setBackgroundResource(R.drawable.bubble_darkbluebg);
                } else {
                    ((HighscoreViewHolder) holder).bubble.setBackgroundResource(R.drawable.bubble);
                }

                loadProfilePic(item.getUserId(), item.getFbid(), ((HighscoreViewHolder) holder).profilePic, context);
                ((HighscoreViewHolder) holder).levelText.setText(LuL.getResString(R.string.LVL) + " " + item.getLevel());
                ((HighscoreViewHolder) holder).rankText.setText(item.getRank() + "");
                ((HighscoreViewHolder) holder).xpText.setText(item.getXp() + "");
            }
        }
    }

}
