/*
 * Fragment that fetches a task's comments with a GET request, turns the JSON reply into Comment
 * objects and hands them to a CommentsAdapter. newInstance stores the task and owner details in
 * fields. onSaveInstanceState writes them together with the list, the no-comment flag and the
 * adapter's draft, and onCreateView reads them back before building the adapter. Without saved
 * state, onCreateView starts a load. Swipe-to-refresh and a successful add also call loadComments,
 * and LoadCommentsListener feeds the reply through parseComments into the adapter. onCreate must
 * run before any load because it assigns the request queue.
 */
package com.zenbenia.zenbenia.comments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Package-private so the load listeners can stop the refresh spinner.
     */
    SwipeRefreshLayout swipeRefresh;
    CommentsAdapter adapter;
    private ProgressBar progressBar;
    private RecyclerView commentsRecycler;
    /**
     * Each instance keeps its own task, set by newInstance and read back from the saved state.
     */
    private int userTaskId;
    /**
     * Read once at construction and sent as loggedinid with every load.
     */
    private int loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
    private String whoTaskUsername;
    private int whoTaskId;
    private RequestQueue requestQueue;
    private VolleySingleton volleyHelper;
    /**
     * The latest parsed list, including the blank form entry when one was appended. This is the
     * list onSaveInstanceState parcels.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Set from whostask_nocomment in the parsed entries. When true, no form entry is appended and
     * a restored draft is not passed back.
     */
    private Boolean noComment = false;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("STATE_ACTIVITY", this.comments);
        outState.putBoolean("nocomment", this.noComment);

        // The adapter must already exist here, since onCreateView builds it. The draft is saved so
        // a restored form can show the unsent text.
        outState.putString("commentInProgress", this.adapter.commentDraft);

        outState.putInt("usertaskID", userTaskId);
        outState.putString("whostask_username", whoTaskUsername);
        outState.putInt("whostask_id", whoTaskId);
    }

    @Override
    public void onRefresh() {
        // A pull gesture reloads the whole list, and the load listeners turn the spinner off.
        loadComments();
    }

    // Load
    public void loadComments() {
        // For example, loggedInId 3 and task 15 give baseUrl +
        // "a_comments_2018.php?loggedinid=3&taskid=15".
        String url = LuL.baseUrl + "a_comments_2018.php?" +
                "loggedinid=" + loggedInId +
                "&taskid=" + userTaskId;

        // The request body is null because every parameter travels in the URL query.
        Request<JSONObject> commentsReq = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null,
                new LoadCommentsListener(this), new LoadCommentsErrorListener(this)
        );
        // The policy is a 20 000 ms initial timeout, one retry and multiplier 1, so the retry can
        // wait up to 40 000 ms.
        commentsReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1));

        // Relies on requestQueue having been assigned in onCreate.
        requestQueue.add(commentsReq);

        // Track content
        Bundle selectContentParams = new Bundle();
        selectContentParams.putString("content_type", "a_comments");
        LuL.analytics.logEvent("select_content", selectContentParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        volleyHelper = VolleySingleton.getInstance();
        requestQueue = volleyHelper.getRequestQueue();
    }

    /**
     * Example: newInstance(15, name, 3) gives a fragment whose loads request taskid=15 and whose
     * adapter uses owner id 3 for the delete-icon check.
     */
    public static CommentsFragment newInstance(int taskId, String whoTaskUsername, int whoTaskId) {

        CommentsFragment fragment = new CommentsFragment();

        // The task details are kept in the fragment's fields and its saved state.
        fragment.userTaskId = taskId;
        fragment.whoTaskUsername = whoTaskUsername;
        fragment.whoTaskId = whoTaskId;

        return fragment;
    }

    // Construct

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_comments, container, false);

        progressBar =  view.findViewById(R.id.progressBar);
        commentsRecycler = view.findViewById(R.id.listCommentsRV);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        // The task is restored before the adapter is built from it.
        if (savedInstanceState != null) {
            // Missing keys read back as 0 or null.
            userTaskId = savedInstanceState.getInt("usertaskID");
            whoTaskUsername = savedInstanceState.getString("whostask_username");
            whoTaskId = savedInstanceState.getInt("whostask_id");
        }
        adapter = new CommentsAdapter(getActivity(), userTaskId, whoTaskUsername, whoTaskId, this);
        commentsRecycler.setAdapter(adapter);

        // Check to see if there's a bundle
        if (savedInstanceState != null) {
            //Restore the fragment's instance

            this.comments = savedInstanceState.getParcelableArrayList("STATE_ACTIVITY");
            String commentInProgress = savedInstanceState.getString(("commentInProgress"));

            // The saved draft is passed back only when comments are allowed. Otherwise the list is
            // set without touching commentDraft.
            this.noComment = savedInstanceState.getBoolean("nocomment");
            if (this.noComment == false) {
                adapter.setComments(this.comments, commentInProgress);

            } else {
                adapter.setComments(this.comments);
            }
            // Restoring skips the network, so the spinner is hidden here rather than in
            // parseComments.
            progressBar.setVisibility(View.INVISIBLE);

        } else {
            loadComments();
        }

        return view;
    }

    /**
     * Builds a fresh list from the reply's "comments" array, keeping only entries whose "comment"
     * is present and not null. Example: three entries, one with a null comment and the last kept
     * one with whostask_nocomment false, give two Comment objects plus a blank new Comment() at
     * the end, which the adapter shows as the form.
     */
    ArrayList<Comment> parseComments(JSONObject response) {
        ArrayList<Comment> comments = new ArrayList<>();

        // A null or empty reply returns an empty list and leaves the progress bar as it is.
        if (response != null && response.length() > 0) {
            try {
                JSONArray commentsArray = response.getJSONArray("comments");
                for (int i = 0; i < commentsArray.length(); i++)   //length() returns the number of object in the json ie How many comments in this case
                {
                    JSONObject commentObject = commentsArray.getJSONObject(i);   // get individual comment
                    if (commentObject.has("comment") && !commentObject.isNull("comment")) {
                        Comment comment = new Comment();
                        comment.setDatetime(commentObject.getString("datetime"));
                        comment.setCommentId(commentObject.getInt("comment_id"));
                        comment.setDifferenceText(commentObject.getString("difference_txt"));
                        comment.setWhoCommentedId(commentObject.getInt("who_commented_id"));
                        comment.setFbid(commentObject.getString("who_commented_fbid"));
                        comment.setUsername(commentObject.getString("who_commented_username"));
                        comment.setLevel(commentObject.getInt("who_commented_level"));
                        // This fragment-wide flag is overwritten for each kept entry, so the last
                        // kept entry decides whether the form is appended. With no kept entries,
                        // the flag keeps its previous value.
                        this.noComment = commentObject.getBoolean("whostask_nocomment");
                        comment.setNoComment(commentObject.getBoolean("whostask_nocomment"));
                        comment.setWhosTaskId(commentObject.getInt("whostask"));
                        comment.setComment(commentObject.getString("comment"));
                        comments.add(comment);
                    }
                }
                // The form entry goes last, below all comments.
                if (this.noComment == null || !this.noComment) { //if whostask_nocomment == false then disply comment entry

                    comments.add(new Comment());
                }
            } catch (JSONException e) {
                // A JSON error stops parsing. Comments added before it are kept, but an error
                // inside the loop also skips appending the form entry.
                e.printStackTrace();
            }

            // Reached for any non-empty reply, whether or not parsing succeeded.
            progressBar.setVisibility(View.INVISIBLE);
        }
        return comments;
    }
}
