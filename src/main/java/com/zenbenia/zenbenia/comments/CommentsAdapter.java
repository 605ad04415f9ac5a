/*
 * RecyclerView adapter for a task's comments. Each entry is a Comment, and an entry whose
 * commentId is not positive is shown as the new-comment form instead of a comment row. The
 * fragment pushes lists in with setComments. The form holder posts new comments, and the row
 * holder opens a delete dialog or the author's profile, with Volley listener classes carrying
 * replies back to these holders. commentDraft is shared state: CommentTextWatcher writes it, the
 * fragment saves it and new form holders read it.
 */
package com.zenbenia.zenbenia.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The task being commented on and its owner. A taskId of 0 makes the submit button call
     * MainActivity.uploadPendingTasks instead of posting.
     */
    private int taskId, whoTaskId;
    private String whoTaskUsername;
    private boolean hasNoComments = false;
    private LayoutInflater inflater;
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Read once when the adapter is built. It is compared with each comment's author id and with
     * whoTaskId to decide whether the delete icon shows.
     */
    private int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
    /**
     * Unsent form text. It is null until something sets it, and a null draft leaves a new form's
     * edit text untouched.
     */
    public String commentDraft;
    VolleySingleton volleyHelper;
    /**
     * Static, so every adapter instance shares one queue reference. It is reassigned from
     * VolleySingleton just before each add or delete request.
     */
    static RequestQueue requestQueue;
    /**
     * Owning fragment, used to reload the list after a comment is added and as the Context for
     * loading profile pictures.
     */
    CommentsFragment commentsFragment;

    public CommentsAdapter(Context context, int taskId, String whoTaskUsername, int whoTaskId, CommentsFragment fragment) {
        inflater = LayoutInflater.from(context);
        volleyHelper = VolleySingleton.getInstance();
        this.taskId = taskId;
        this.whoTaskUsername = whoTaskUsername;
        this.whoTaskId = whoTaskId;
        this.commentsFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for the form entry, and any other type builds a
        // past-comment row.
        if (viewType == 0) {
            // New comment form
            View formView = inflater.inflate(R.layout.fr_comment_form, parent, false);
            return new CommentFormViewHolder(formView);
        } else {
            // Past comment
            View commentView = inflater.inflate(R.layout.fr_comment_single, parent, false);
            return new CommentViewHolder(commentView);
        }
    }

    public void setComments(ArrayList<Comment> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Used when restoring saved state. The draft is replaced along with the list, so a form holder
     * created afterwards shows the unsent text.
     */
    public void setComments(ArrayList<Comment> comments, String commentDraft){
        this.comments = comments;
        notifyDataSetChanged();
        this.commentDraft = commentDraft;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a parsed comment with comment_id 42 gives type 1, a comment row. The blank new
        // Comment() that parseComments appends has id 0 and gives type 0, the form.
        if (comments.get(position).getCommentId() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Form Template

        if (holder instanceof CommentFormViewHolder) {
            CommentFormViewHolder formHolder = (CommentFormViewHolder) holder;

            // Check if they're commenting on their own task
            String ownTaskStr = LuL.getResString(R.string.comment_own_task);
            // Compares the owner's username with the stored USERNAME. A null whoTaskUsername skips
            // the comparison and takes the other branch.
            if (whoTaskUsername != null && whoTaskUsername.equals(PreferenceStore.getStringOrNull("USERNAME"))) {
                formHolder.titleText.setText(ownTaskStr);

            } else {
                String onUsersTaskStr = LuL.getFormattedResString(R.string.comment_on_users_task, whoTaskUsername);
                formHolder.titleText.setText(onUsersTaskStr);
            }

            // Comment Template

        } else {
            final CommentViewHolder commentHolder = (CommentViewHolder) holder;
            Comment comment = comments.get(position);

            // The comment text is passed through LuL.unescapeHtml before it is shown.
            commentHolder.commentText.setText(LuL.unescapeHtml(comment.getComment()));
            loadProfilePic(comment.getWhoCommentedId(), comment.getFbid(), commentHolder.profilePic, commentsFragment.getContext());

            String timeDiffText = null;
            try {
                // If the datetime cannot be parsed, the stack trace is printed and timeDiffText
                // stays null, so the string "null" appears after the dash.
                timeDiffText = LuL.formatDatetime(comment.getDatetime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String whoWhenText = comment.getUsername() + " - " + timeDiffText;
            commentHolder.whoWhenText.setText(whoWhenText);

            // For level 7 this gives the LVL string, a space, then 7.
            String levelText = LuL.getResString(R.string.LVL)  + " " + comment.getLevel();
            commentHolder.levelText.setText(levelText);

            // Show the delete bomb icon if this comment was written by them, or if it was written on their task, otherwise hide it
            if (comment.getWhoCommentedId() == loggedInId || whoTaskId == loggedInId ) {
                commentHolder.bombIcon.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because recycled rows would otherwise keep the
                // previous comment's state. GONE also means the hidden icon takes no space.
                commentHolder.bombIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    // Helpers

    private void loadProfilePic(int userId, String fbid, ImageView imageView, Context context) {
        // Example: user 12 with fbid "abc" gives LuL.profilePicUrl + "12/abc". Picasso then loads
        // that image into the view asynchronously.
        String imageUrl = LuL.profilePicUrl + userId  + "/" + fbid;
        Picasso.get().load(imageUrl).into(imageView);
    }

    // New comment form holder

    public class CommentFormViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Outer adapter, reached by the listeners this holder creates
        final CommentsAdapter adapter = CommentsAdapter.this;

        public TextView titleText;
        public EditText commentEditText;
        /**
         * Package-private so the add-comment listeners can swap the button and the progress bar.
         */
        Button submitButton;
        ProgressBar progressBar;

        public CommentFormViewHolder(View commentFormView) {
            super(commentFormView);

            this.titleText = commentFormView.findViewById(R.id.add_cmt_title);
            this.commentEditText = commentFormView.findViewById(R.id.edit_commentEditText);

            // Restores a draft the adapter kept, for example after a reload or a restore. This
            // runs before the watcher is attached, so setting the text here does not fire it.
            if (commentDraft != null) {
                this.commentEditText.setText(commentDraft);
            }
            // From here on, every edit copies the whole text into commentDraft.
            this.commentEditText.addTextChangedListener(new CommentTextWatcher(this, CommentsAdapter.this));

            this.submitButton = commentFormView.findViewById(R.id.btn_submitcomment);
            this.progressBar = commentFormView.findViewById(R.id.progressBar);

            this.titleText.setTypeface(LuL.primaryFont);
            this.commentEditText.setTypeface(LuL.secondaryFont);
            this.submitButton.setTypeface(LuL.primaryFont);

            // The holder handles its own clicks, and onClick checks the view id so that only the
            // submit button acts.
            this.submitButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Nothing is sent while LuL.isOnline() is false, and a noConnect toast shows instead.
            if (LuL.isOnline()) {
                if (v.getId() == R.id.btn_submitcomment) {
                    String comment = this.commentEditText.getText().toString();

                    // Sending needs non-empty text and a positive task id. Example: text "hi" with
                    // taskId 0 fails this test and reaches the taskId == 0 branch, as does empty
                    // text with taskId 0. Empty text with taskId 15 gets the empty-comment toast.
                    if (!AppUtils.isNullOrEmpty(comment) && taskId > 0) {

                        // Swap button for progress bar
                        submitButton.setVisibility(View.INVISIBLE);
                        // The button stays hidden until AddCommentListener or
                        // AddCommentErrorListener swaps it back.
                        progressBar.setVisibility(View.VISIBLE);

                        // Send request
                        Map<String, String> params = new HashMap<>();
                        // Assigns this adapter's helper and the shared static queue right before
                        // use.
                        volleyHelper = VolleySingleton.getInstance();
                        requestQueue = volleyHelper.getRequestQueue();

                        // Numbers are sent as strings. The login id and key come from
                        // PreferenceStore.
                        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
                        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
                        params.put("usertaskid", "" + taskId);
                        params.put("comment", comment);
                        params.put("whostask", "" + whoTaskId);

                        Request<JSONObject> addCommentRequest =
                                new JsonRequest(
                                        Request.Method.POST, LuL.baseUrl + "b_addcomment.php",
                                        params, new AddCommentListener(this, context),
                                        new AddCommentErrorListener(this)
                                );
                        // The policy is a 30 000 ms initial timeout, one retry and backoff
                        // multiplier 1. Volley adds timeout × multiplier before a retry, so the
                        // second attempt can wait up to 60 000 ms.
                        addCommentRequest.setRetryPolicy(new DefaultRetryPolicy(
                                30000,
                                1,
                                1));

                        requestQueue.add(addCommentRequest);

                        // Track content
                        Bundle selectContentParams = new Bundle();
                        selectContentParams.putString("content_type", "b_addcomment");
                        // Logs a select_content analytics event tagged b_addcomment once the
                        // request is queued, before any reply arrives.
                        LuL.analytics.logEvent("select_content", selectContentParams);

                    } else if (taskId == 0){

                        MainActivity.uploadPendingTasks();

                    } else {

                        AppUtils.showShortToast(context, context.getString(R.string.error_cmtEmpty));
                    }
                }
            } else {
                AppUtils.showShortToast(context, LuL.getResString(R.string.noConnect));
            }
        }
    }

    // Individual past comment holder

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Outer adapter, reached by the listeners this holder creates
        final CommentsAdapter adapter = CommentsAdapter.this;

        private TextView commentText, whoWhenText, levelText;
        private ImageView profilePic, bombIcon;

        public CommentViewHolder(View itemView) {
            super(itemView);

            this.commentText = itemView.findViewById(R.id.comment_text);
            commentText.setTypeface(LuL.secondaryFont);

            this.levelText = itemView.findViewById(R.id.comment_level);
            this.levelText.setOnClickListener(this);

            this.profilePic = itemView.findViewById(R.id.comment_profilePic);
            this.profilePic.setOnClickListener(this);

            this.whoWhenText = itemView.findViewById(R.id.comment_whowhen);
            whoWhenText.setTypeface(LuL.primaryFont);

            this.bombIcon = itemView.findViewById(R.id.comment_icon_bomb);
            this.bombIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();

            int adapterPos = getAdapterPosition();
            // No position while the list is being reloaded: the tap is dropped.
            if (adapterPos == RecyclerView.NO_POSITION) {
                return;
            }
            // The comment is read from the current list at the holder's present adapter position.
            Comment comment = comments.get(adapterPos);

            int viewId = v.getId();

            if (viewId == R.id.comment_icon_bomb) {
                //Delete comment

                final int commentId = comment.getCommentId();

                android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(context);
                // Yes hands this holder, the comment id and the position to DeleteConfirmListener,
                // so the row can be removed when the server confirms.
                dlg.setPositiveButton(
                        LuL.getResString(R.string.dialog_YES),
                        new DeleteConfirmListener(this, commentId, adapterPos, context)
                );

                dlg
                        .setNegativeButton(LuL.getResString(R.string.dialog_NO), new CancelDialogListener(this))
                        .setTitle(FontSpan.createSpannableText(R.string.dialog_deletecomment_title))
                        .setIcon(R.drawable.dialog_icon);
                // On Lollipop and later, show() returns the dialog, so its window background can
                // be replaced. Older versions just show it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = dlg.show().getWindow();
                    window.setBackgroundDrawableResource(R.drawable.dialog_custom);
                } else {
                    dlg.show();
                }
                dlg.create();

            } else if (viewId == R.id.comment_profilePic || viewId == R.id.comment_level){

                // Take user to their profile
                Intent profile = new Intent(context, A_ProfileUser.class);
                profile.putExtra("username", comment.getUsername());
                // CLEAR_TOP and NEW_TASK start the profile from this context, and NO_HISTORY keeps
                // it off the back stack once the user leaves it.
                profile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                profile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(profile);
            }
        }

        public void removeComment(int adapterPos)
        {
            // Removes by position and notifies only that item, so the rows below shift up. The
            // position must still point at the same comment in the list.
            comments.remove(adapterPos);
            notifyItemRemoved(adapterPos);
        }
    }
}
