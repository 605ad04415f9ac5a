/*
 * Backs the task list RecyclerView, where each Task becomes either a subcategory header row or a
 * task card, depending on whether it has a header. Binding gives a card its look from its locked,
 * limit, energy, hidden and goal state. A click on the card or one of its icons toggles the hidden
 * or goal state, opens the custom-task or achievement-type screen, asks to delete a custom task,
 * or opens the achievement form. With the PLAYOFFLINE preference set, toggles write straight to
 * greenDAO tables through the DAOs fetched in the constructor; otherwise they post to the server
 * with Volley and hand the reply to listeners built with this adapter. Those listeners reach back
 * into the package-visible members such as markTaskDeleted, requestQueue and progressBar, and the
 * fragment's one progress bar is shown while an action runs.
 */
package com.zenbenia.zenbenia.task_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.A_AchievementType;
import com.zenbenia.zenbenia.activities.A_EditAchievementForm;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.Goals;
import com.zenbenia.zenbenia.db.GoalsDao;
import com.zenbenia.zenbenia.db.HiddenTasks;
import com.zenbenia.zenbenia.db.HiddenTasksDao;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, header rows included; every position passed around in this adapter
     * indexes this list.
     */
    private ArrayList<Task> tasks = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Static, so every adapter shares it and each constructor refreshes it; it fills the who
     * column of local goal and hidden rows and scopes their deletes.
     */
    private static int loggedInId;
    private GoalsDao goalsDao;
    private HiddenTasksDao hiddenTasksDao;
    private TaskListDao taskListDao;
    /**
     * requestQueue is left null by the constructor and set only by the bomb click and the two send
     * methods; ConfirmDeleteListener reads it through the holder.
     */
    private VolleySingleton requestManager;
    RequestQueue requestQueue;

    /**
     * Compared with "goa" in the offline star toggle to decide whether a row whose goal is removed
     * leaves the list.
     */
    String subcategory;
    private FragmentTasklist fragment;
    private Context context;
    /**
     * Copied from the fragment by each TaskViewHolder constructor, so it is null until the first
     * task card is created; one bar serves every row.
     */
    ProgressBar progressBar;

    /**
     * A task card that is its own click listener for the whole card and its five icons; onClick
     * dispatches on the clicked view's id.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // the enclosing adapter, used by the delete dialog listeners
        final TaskListAdapter adapter = TaskListAdapter.this;
        private TextView titleText;
        private TextView customText;
        private TextView lockedText;
        private TextView xpLabel;
        private TextView xpPoints;
        private TextView skipText;
        private View iconsLayout;
        private ImageView starIcon;
        private ImageView keyIcon;
        private ImageView bombIcon;
        private ImageView quillIcon;
        private ImageView scrollIcon;
        private ImageView categoryImage;
        private View bubbleWrap;


        private TaskViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = (TextView) itemView.findViewById(R.id.task_Name);

            // the layout may not contain task_customtext
            customText = (TextView) itemView.findViewById(R.id.task_customtext);
            if (customText != null) customText.setTypeface(LuL.primaryFont);
            lockedText = (TextView) itemView.findViewById(R.id.task_lockedtext);

            // Unlike customText, these views are used without a null check, so the layout has to
            // contain them.
            xpLabel = (TextView) itemView.findViewById(R.id.task_xp_label);
            xpLabel.setTypeface(LuL.primaryFont);
            xpPoints = (TextView) itemView.findViewById(R.id.task_xp_points);
            xpPoints.setTypeface(LuL.primaryFont);

            skipText = (TextView) itemView.findViewById(R.id.task_skipts);
            skipText.setTypeface(LuL.primaryFont);

            iconsLayout = itemView.findViewById(R.id.task_icons);

            starIcon = (ImageView) itemView.findViewById(R.id.icon_star);
            starIcon.setOnClickListener(this);
            keyIcon = (ImageView) itemView.findViewById(R.id.icon_key);
            keyIcon.setOnClickListener(this);
            bombIcon = (ImageView) itemView.findViewById(R.id.icon_bomb);
            bombIcon.setOnClickListener(this);
            quillIcon = (ImageView) itemView.findViewById(R.id.icon_quill);
            quillIcon.setOnClickListener(this);
            scrollIcon = (ImageView) itemView.findViewById(R.id.icon_scroll);
            scrollIcon.setOnClickListener(this);

            categoryImage = (ImageView) itemView.findViewById(R.id.task_catimg);
            bubbleWrap = itemView.findViewById(R.id.tl_bubblewrap);

            progressBar = fragment.progressBar;
        }

        /**
         * Clicks are resolved against the list at click time, not bind time, so the action applies
         * to the task the row holds now.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();

            //checking for connectivity for server calls
            if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false)
                    && (id == R.id.icon_key || id == R.id.icon_star || id == R.id.icon_bomb))
            {
                // Only the key, star and bomb icons are stopped here; quill, scroll and a plain
                // tap go on without a connection.
                AppUtils.showShortToast(context, context.getString(R.string.noConnect));
            }
            else if (tasks.size() > 0) {
                // A negative position means the row has no adapter position at the moment, such as
                // during removal, so the click is dropped.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0)
                    return;

                final Task task = tasks.get(adapterPosition);
                final String yesNo;
                final int tasknum = task.getTasknum();

                if (id == R.id.icon_key) {
                    progressBar.setVisibility(View.VISIBLE);
                    // yesNo is the hidden state to request: a hidden task asks for "no", a visible
                    // one for "yes".
                    if (task.isHidden()) yesNo = "no";
                    else yesNo = "yes";

                    if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                        if (yesNo.equals("yes")) {
                            hideTask(adapterPosition, tasknum);
                            AppUtils.showLongToast(context, context.getString(R.string.achievement_hidden_message));
                        }
                        else if (yesNo.equals("no")) {
                            unhideTask(adapterPosition, tasknum);
                            AppUtils.showLongToast(context, context.getString(R.string.msg_TaskUnhidden));
                        }
                    }
                    else sendHideSetRequest(tasknum, yesNo, context, task, adapterPosition);
                }
                else if (id == R.id.icon_star) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Here yesNo is the current goal state and is sent as the remove flag, so
                    // "yes" removes the goal and "no" adds it.
                    if (task.isGoal()) yesNo = "yes";
                    else yesNo = "no";

                    //if playing offline, toggle the goal locally
                    if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                        if (yesNo.equals("yes")) {
                            // in the goal list the row goes, as GoalSetResponseListener does online
                            if ("goa".equals(subcategory)) removeItem(adapterPosition);
                            // The in-memory Task is flipped alongside the table write because the
                            // list is not reloaded here.
                            task.setGoal(false);
                            removeGoal(tasknum, starIcon, context);
                        }
                        else if (yesNo.equals("no")) {
                            task.setGoal(true);
                            addGoal(tasknum, starIcon, context);
                        }
                    }
                    else sendGoalSetRequest(tasknum, yesNo, context, task, adapterPosition, starIcon);
                }
                else if (id == R.id.icon_quill && tasknum > 9000) {
                    // Task numbers above 9000 mark custom tasks across this adapter; only those
                    // reach the editor.
                    progressBar.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context, A_NewCustomForm.class);
                    ArrayList<String> subcats = fragment.getSubcategories();
                    i.putStringArrayListExtra("list_subcats", subcats);
                    i.putExtra("catcode", task.getCategory());
                    i.putExtra("edittasknum", task.getTasknum());
                    i.putExtra("ex_lvl", task.getLevel());
                    i.putExtra("ex_xp", task.getXp());
                    // Stats are read at indexes 1 to 6, so the array needs at least seven entries;
                    // index 0 is not passed on.
                    int[] skillpoints = task.getStats();
                    i.putExtra("ex_ski_1", skillpoints[1]);
                    i.putExtra("ex_ski_2", skillpoints[2]);
                    i.putExtra("ex_ski_3", skillpoints[3]);
                    i.putExtra("ex_ski_4", skillpoints[4]);
                    i.putExtra("ex_ski_5", skillpoints[5]);
                    i.putExtra("ex_ski_6", skillpoints[6]);
                    i.putExtra("ex_limit", task.getLimit());
                    i.putExtra("ex_taskname", task.getTitle());
                    i.putExtra("ex_subcat", task.getSubcategory());
                    progressBar.setVisibility(View.INVISIBLE);
                    // The edit result returns to the fragment with request code 2222, distinct
                    // from the 54321 used by the achievement form below.
                    fragment.startActivityForResult(i, 2222);
                }
                else if (id == R.id.icon_scroll) {
                    progressBar.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context, A_AchievementType.class);
                    i.putExtra("tasknum", task.getTasknum());
                    // NO_HISTORY keeps the achievement-type screen off the back stack once the
                    // user leaves it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    progressBar.setVisibility(View.INVISIBLE);
                    context.startActivity(i);
                }
                else if (id == R.id.icon_bomb) {
                    // The queue is fetched now so ConfirmDeleteListener can reach it through
                    // holder.adapter when Yes is tapped.
                    requestManager = VolleySingleton.getInstance();
                    requestQueue = requestManager.getRequestQueue();
                    //show dialog for custom task deletion
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setPositiveButton(LuL.getResString(R.string.dialog_YES), new ConfirmDeleteListener(this, task, context));
                    dialog.setNegativeButton(LuL.getResString(R.string.dialog_NO), new CancelDeleteListener(this))
                            .setTitle(FontSpan.createSpannableText(R.string.dialog_deletecustom_title))
                            .setView(FontSpan.createTextViewFromId(R.string.dialog_deletecustom_message, context))
                            .setIcon(R.drawable.dialog_icon);
                    // From Lollipop on, the shown dialog's window gets the custom background
                    // drawable; older versions only show the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        dialog.show().getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
                    else
                        dialog.show();
                    dialog.create();
                }
                else { // If none of the icons were clicked, send them to edit activity
                    progressBar.setVisibility(View.VISIBLE);
                    // if is locked or completed, don't do anything
                    if (!task.isLocked() && !task.isLimitReached() && !isEnergyEmpty()) {
                        Intent i = new Intent(context, A_EditAchievementForm.class);
                        i.putExtra("category", task.getCategory());
                        i.putExtra("tasknum", tasknum);
                        i.putExtra("skillpoints", task.getStats());
                        i.putExtra("xp", task.getXp());
                        i.putExtra("editornew", "new");
                        i.putExtra("maxcompletiontext", task.getLimit());
                        i.putExtra("taskLimit", task.getLimit());
                        i.putExtra("task_name", task.getTitle());
                        fragment.startActivityForResult(i, 54321);
                    }
                    // With no energy left the energy-limit dialog tells why the task does not start.
                    else if (!task.isLocked() && !task.isLimitReached()) fragment.showEnergyLimitDialog();
                    // The bar is hidden in every outcome of this branch, including locked or
                    // finished tasks where nothing opens.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Header row that shows the Task's header text in capitals with the primary font.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        private TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.subcatTitle);
            title.setTypeface(LuL.primaryFont);
            title.setAllCaps(true);
        }
    }

    public TaskListAdapter(Context context, FragmentTasklist fragment, String subcategory, String viewMode) {
        inflater = LayoutInflater.from(context);
        requestManager = VolleySingleton.getInstance();
        this.context = context;
        this.fragment = fragment;
        this.subcategory = subcategory;

        // Written to the static field, so it replaces the id that any other adapter instance was
        // using.
        loggedInId = PreferenceStore.getInt("LOGGEDINID", 0);
        // A failure here is printed and swallowed, leaving the three DAO fields null.
        try{
            DaoSession daoSession = LuL.getDaoSession();
            goalsDao = daoSession.getGoalsDao();
            hiddenTasksDao = daoSession.getHiddenTasksDao();
            taskListDao = daoSession.getTaskListDao();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero in HNUM, which is also the default when the preference is unset, counts as no energy;
     * any other value counts as having some.
     */
    private boolean isEnergyEmpty() {
        //to check if the user has energy - for background card
        int num = PreferenceStore.getInt("HNUM", 0);
        return num == 0;
    }

    /**
     * A non-negative position must lie inside the list; only an empty list falls back to
     * reapplying the fragment's view mode.
     */
    public void removeItem(int position) {
        // -1 from positionOf: the row is no longer listed, so there is nothing to remove.
        if (position < 0) return;
        if (tasks.size() > 0) {
            tasks.remove(position);
            notifyItemRemoved(position);
        }
        else {
            //nothing left to remove, so reapply the fragment's current view mode
            fragment.setViewMode(fragment.viewMode);
        }
    }

    /**
     * The current index of the row of the task with this number, or -1 when it is not listed.
     */
    int positionOf(int tasknum) {
        // Linear scan; when numbers repeat, the first match is returned.
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTasknum() == tasknum) return i;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a task card and anything else a header, matching the 0 and 1 from
        // getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.fr_tasklist_single, parent, false);
            return new TaskViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.fr_tasklist_title, parent, false);
            return new TitleViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty header gives type 0, a task card.
        Task task = tasks.get(position);
        // A task with a non-empty header is a subcategory header (type 1), and its header is the
        // header text.
        if(!AppUtils.isNullOrEmpty(task.getHeader()))
            return 1;
        else
            return 0;
    }

    /**
     * The list is kept by reference, not copied, and a full refresh is signalled because any row
     * may differ.
     */
    public void setTasks(ArrayList<Task> tasks) {
        this.tasks = tasks;

        //This will refresh dataset without re-creating adapter
        notifyDataSetChanged();
    }

    /**
     * A header row only gets its text. A card's look comes from the first of these that holds:
     * locked, then limit reached or no energy, then hidden, else normal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderInput, int position) {
        String title;
        Task task = tasks.get(position);

        if (holderInput instanceof TitleViewHolder) {
            ((TitleViewHolder)holderInput).title.setText(task.getHeader());
        }
        else {
            TaskViewHolder holder = (TaskViewHolder)holderInput;

            // A locked card shows only its title, the level it opens at and the locked image;
            // icons, XP, skills and status are hidden.
            if (task.isLocked())
            {
                holder.titleText.setText(LuL.getResString(R.string.locked));
                holder.titleText.setTextColor(LuL.getResColor(R.color.grey));
                // Alpha 128 set here is put back to 255 only by the normal branch below.
                holder.bubbleWrap.getBackground().setAlpha(128);

                holder.customText.setVisibility(View.VISIBLE);
                // The level is appended after the avail_at_lvl text, separated by a space.
                String lockedstring = context.getString(R.string.avail_at_lvl) + " " + task.getLevel();
                holder.customText.setText(lockedstring);

                holder.iconsLayout.setVisibility(View.GONE);
                holder.xpLabel.setVisibility(View.GONE);
                holder.xpPoints.setVisibility(View.GONE);
                holder.skipText.setVisibility(View.GONE);
                holder.lockedText.setVisibility(View.GONE);

                // Set the image of the locked category
                holder.categoryImage.setImageResource(R.drawable.cat_locked);
            }
            else
            {
                holder.iconsLayout.setVisibility(View.VISIBLE);
                holder.xpLabel.setVisibility(View.VISIBLE);
                holder.xpPoints.setVisibility(View.VISIBLE);

                //must be done for each, because viewholders get reused!

                //translation of the pre-made task titles
                title = task.getTitle();
                // Built-in tasks, numbered 1 to 9000, use a string named "task" plus the number,
                // so task 42 looks up "task42"; the stored title stays when that lookup is empty.
                int taskNum = task.getTasknum();
                if (taskNum > 0 && taskNum <= 9000) {
                    String translatedTitle = LuL.getStringByName("task" + taskNum);
                    if (!AppUtils.isNullOrEmpty(translatedTitle) && !title.equals(translatedTitle)) {
                        title = translatedTitle;
                    }
                }
                holder.titleText.setText(LuL.formatText(title));

                holder.scrollIcon.setVisibility(View.VISIBLE);

                // Both tasks at their limit and an empty energy count get the greyed-out card at half
                // alpha (128 of 255).
                if (task.isLimitReached() || isEnergyEmpty())
                {
                    holder.bubbleWrap.getBackground().setAlpha(128);
                    holder.titleText.setTextColor(LuL.getResColor(R.color.grey));
                    holder.skipText.setTextColor(LuL.getResColor(R.color.grey));
                    holder.xpLabel.setTextColor(LuL.getResColor(R.color.grey));
                    holder.xpPoints.setTextColor(LuL.getResColor(R.color.grey));

                    holder.lockedText.setVisibility(View.VISIBLE);
                    holder.categoryImage.setImageResource(R.drawable.cat_locked);
                    holder.keyIcon.setImageResource(R.drawable.ic_lock);
                    // Custom tasks keep their custom label in the greyed state; built-in ones hide
                    // it.
                    if (task.getTasknum() > 9000) {
                        holder.customText.setVisibility(View.VISIBLE);
                        holder.customText.setText(LuL.getStyledString(R.string.custom));
                    }
                    else holder.customText.setVisibility(View.GONE);

                    // Lack of energy wins over the task's status text when both apply.
                    if (isEnergyEmpty()) {
                        holder.lockedText.setText(LuL.getResString(R.string.noEnergyShort));
                    }
                    else holder.lockedText.setText(LuL.formatText(task.getStatus()));

                }
                else if (task.isHidden())
                {
                    // A hidden card is dimmed to half alpha as well but keeps a white title, and
                    // its label reads hidden, or hidden custom above 9000.
                    holder.customText.setVisibility(View.VISIBLE);
                    holder.titleText.setTextColor(LuL.getResColor(R.color.white));
                    holder.bubbleWrap.getBackground().setAlpha(128);

                    // Set the image of the locked category
                    holder.categoryImage.setImageResource(R.drawable.cat_locked);
                    holder.lockedText.setVisibility(View.GONE);

                    // The key icon is ic_key only for hidden tasks; the greyed and normal states
                    // use ic_lock.
                    holder.keyIcon.setImageResource(R.drawable.ic_key);
                    if (task.getTasknum() > 9000) {
                        holder.customText.setText(LuL.getStyledString(R.string.hiddencustom));
                    }
                    else holder.customText.setText(LuL.getStyledString(R.string.hidden));
                }
                else
                {
                    if (task.getTasknum() > 9000) {
                        holder.customText.setVisibility(View.VISIBLE);
                        holder.customText.setText(LuL.getStyledString(R.string.custom));
                    }
                    else holder.customText.setVisibility(View.GONE);
                    // Set the image of the category
                    holder.categoryImage.setImageResource(task.getIconResource());

                    // Full opacity undoes the 128 alpha that an earlier state may have left on
                    // this card.
                    holder.bubbleWrap.getBackground().setAlpha(255);
                    holder.titleText.setTextColor(LuL.getResColor(R.color.white));

                    holder.lockedText.setVisibility(View.GONE);
                    holder.skipText.setTextColor(LuL.getResColor(R.color.green1));
                    holder.xpLabel.setTextColor(LuL.getResColor(R.color.blue1));
                    holder.xpPoints.setTextColor(LuL.getResColor(R.color.blue1));

                    holder.keyIcon.setImageResource(R.drawable.ic_lock);
                }

                // The star follows the Task's goal flag, which the offline toggle updates in
                // place.
                if (task.isGoal())
                {
                    holder.starIcon.setImageResource(R.drawable.ic_star);
                }
                else
                {
                    holder.starIcon.setImageResource(R.drawable.ic_stargone);
                }

                //show custom icons only if the current logged on user is the author
                if (task.getTasknum() > 9000 && task.getWho() == PreferenceStore.getInt("LOGGEDINID", 0)) {
                    holder.bombIcon.setVisibility(View.VISIBLE);
                    holder.quillIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.bombIcon.setVisibility(View.GONE);
                    holder.quillIcon.setVisibility(View.GONE);
                }

                // Shows the XP with a plus sign, for example 15 XP gives "+15".
                holder.xpPoints.setText("+" + task.getXp());

                // Each positive skill adds a space, its label and "+value", so STR 2 and INT 1
                // give " <STR label>+2 <INT label>+1" with a leading space; zero or negative
                // values are skipped.
                int skill1 = task.getStatByKey("STR");
                int skill2 = task.getStatByKey("CUL");
                int skill3 = task.getStatByKey("ENV");
                int skill4 = task.getStatByKey("CHA");
                int skill5 = task.getStatByKey("TAL");
                int skill6 = task.getStatByKey("INT");

                StringBuilder skipts = new StringBuilder();

                if (skill1 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill1_STR)).append("+").append(skill1); }
                if (skill2 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill2_CUL)).append("+").append(skill2); }
                if (skill3 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill3_ENV)).append("+").append(skill3); }
                if (skill4 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill4_CHA)).append("+").append(skill4); }
                if (skill5 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill5_TAL)).append("+").append(skill5); }
                if (skill6 > 0) { skipts.append(" ").append(LuL.getResString(R.string.skill6_INT)).append("+").append(skill6); }

                String skipString = skipts.toString();
                // With no positive skill the builder stays empty and the line is hidden.
                if (skipts.length() > 0) {
                    holder.skipText.setVisibility(View.VISIBLE);
                    holder.skipText.setText(skipString);
                }
                else
                    holder.skipText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }


    //AJAX call to server to log the goal in the server database!
    private void sendGoalSetRequest(int tasknum, String remove, Context context, Task task, int adapterPosition, ImageView icon) {
        // The queue is fetched again so this works even if no bomb click has set the field.
        requestManager = VolleySingleton.getInstance();
        requestQueue = requestManager.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("tasknum", "" + tasknum);
        params.put("remove", remove);

        // The reply goes to GoalSetResponseListener with the position and star icon from the
        // click; failures go to ConnectionErrorListener.
        Request<JSONObject> request = new JsonRequest(Request.Method.POST, LuL.baseUrl + "b_goalset.php",
                params,
                new GoalSetResponseListener(this, task, adapterPosition, tasknum, icon, context),
                new ConnectionErrorListener(this, context));

        // Same policy as the delete call: 30 second first timeout, one retry, multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        requestQueue.add(request);

        Bundle params2 = new Bundle();
        params2.putString("content_type", "b_goalset");
        // Logged when the request is queued, not when it succeeds.
        LuL.analytics.logEvent("select_content", params2);
    }

    //AJAX call to server to log the hidden state in the server database!
    private void sendHideSetRequest(int tasknum, String hide, Context context, Task task, int adapterPosition) {
        requestManager = VolleySingleton.getInstance();
        requestQueue = requestManager.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("loggedinid", "" + PreferenceStore.getInt("LOGGEDINID", 0));
        params.put("loginkey", PreferenceStore.getStringOrNull("LOGINKEY"));
        params.put("tasknum", "" + tasknum);
        // hiding carries the requested state: "yes" hides the task, "no" unhides it.
        params.put("hiding", hide);

        // Failures go to TaskListErrorHideListener rather than the ConnectionErrorListener used
        // for goals.
        Request<JSONObject> request = new JsonRequest(Request.Method.POST, LuL.baseUrl + "b_hideset.php",
                params,
                new HideSetResponseListener(this, hide, context, task, adapterPosition, tasknum),
                new TaskListErrorHideListener(this));

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        requestQueue.add(request);

        Bundle params2 = new Bundle();
        params2.putString("content_type", "b_hideset");
        LuL.analytics.logEvent("select_content", params2);
    }


    /**
     * Offline hide: records a hidden row for this user and task, then updates the list.
     */
    void hideTask(int adapterPosition, int tasknum) {
        //when offline, store the hidden task in the local database
        HiddenTasks hiddenTasks = new HiddenTasks(null, tasknum, loggedInId);
        hiddenTasksDao.insert(hiddenTasks);
        // The all view still lists hidden tasks, so it reloads; other views drop the row in place.
        // fragment.viewMode must not be null here.
        if (!(fragment.viewMode.equals("all"))) //only if we are not in All View
            removeItem(adapterPosition);
        else
            fragment.loadTasks();
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Deletes every goal row matching both this user and this task, so duplicates go too and no
     * match does nothing; the caller handles the list.
     */
    void removeGoal(int tasknum, ImageView icon, Context context){
        //Remove the goal in the local database
        QueryBuilder<Goals> query = goalsDao.queryBuilder();
        query.where(GoalsDao.Properties.who.eq(loggedInId));
        query.where(GoalsDao.Properties.tasknum.eq(tasknum));
        query.buildDelete().executeDeleteWithoutDetachingEntities();

        icon.setImageResource(R.drawable.ic_stargone);

        progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showLongToast(context, context.getString(R.string.goal_removed));
    }

    /**
     * Takes the deletion time from a custom-task delete and writes it into both time_edited and
     * time_deleted of the cached task.
     */
    void markTaskDeleted(String whenRemoved, int tasknum) {

        // Only the first cached row with this number is changed; the reload below runs whether or
        // not a row was found.
        QueryBuilder<TaskList> query = taskListDao.queryBuilder();
        query.where(TaskListDao.Properties.tasknum.eq(tasknum));
        query.limit(1);
        List<TaskList> cached = query.list();
        //this could result in 0 cuz there is no guarantee that the user customtask was ever loaded & cached!
        if (cached.size() > 0) {
            cached.get(0).setTimeEdited(whenRemoved);
            cached.get(0).setTimeDeleted(whenRemoved);
            taskListDao.update(cached.get(0));
        }
        //then reload taskList for that subcatview

        fragment.loadTasks();
    }

    /**
     * Offline unhide: deletes every hidden row for this user and task, then updates the list.
     */
    void unhideTask(int adapterPosition, int tasknum) {
        //delete the hidden task
        QueryBuilder<HiddenTasks> query = hiddenTasksDao.queryBuilder();
        query.where(HiddenTasksDao.Properties.who.eq(loggedInId));
        query.where(HiddenTasksDao.Properties.tasknum.eq(tasknum));
        query.buildDelete().executeDeleteWithoutDetachingEntities();

        if (fragment.viewMode.equals("hidden")) //only when unhiding from hidden view, remove it
            removeItem(adapterPosition);
        else
            fragment.loadTasks();
        progressBar.setVisibility(View.INVISIBLE);
    }

    final void addGoal(int tasknum, ImageView icon, Context context) {
        // The star icon passed in is set directly, because the row is not rebound.
        Goals goal = new Goals(null, tasknum, loggedInId);
        goalsDao.insert(goal);
        icon.setImageResource(R.drawable.ic_star);
        progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showLongToast(context, context.getString(R.string.goal_added));
    }
}
