/*
 * Fills a RecyclerView with activity-feed rows, one ActivityItem each, and routes taps on those
 * rows to other screens. onBindViewHolder sets up a recycled row from its item: the comment-count
 * icon, which action icons the viewer may use, and the title colour and text. It also sets the
 * task picture, taken from stored image data in the local task table for the user's own items or
 * else from a network URL loaded by Picasso, plus the avatar, date, level, XP and skill points.
 * ActivityViewHolder handles every tap by view id, opening the profile, comments, task type, edit
 * form, delete dialog or full-screen picture. usertasksDao and progressBar are set in
 * onCreateViewHolder, so binding and tapping rely on a holder having been created first.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.A_AchievementType;
import com.zenbenia.zenbenia.activities.A_EditAchievementForm;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.comments.A_Comments;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.BitmapUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;
import com.zenbenia.zenbenia.profile.A_ProfileUser;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecentActivityAdapter extends RecyclerView.Adapter<RecentActivityAdapter.ActivityViewHolder> {

    private final String tag = "AdapterActivity";
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private ArrayList<ActivityItem> items = new ArrayList<>();
    private VolleySingleton volleySingleton;
    /**
     * Set on each onCreateViewHolder; used by the local picture lookups both while binding and
     * when the picture is tapped.
     */
    UsertasksDao usertasksDao;
    /**
     * Fragment that supplies the progress bar and the context for avatar loads, and that starts
     * the edit form so it receives that form's result.
     */
    ActivityFragment launcher;
    /**
     * Read once in loadSession, 0 when the preference is missing; binding and tapping compare item
     * owners against it to decide whether to query the local task table.
     */
    private int loggedInUserId;
    /**
     * While the logged-in id equals this value, a tap on the comment icon matches no branch in
     * onClick and does nothing.
     */
    private final int sentinelId = 303982;
    /**
     * 0 when the three-argument constructor is not used; XP shows only for mode 0 or below, and
     * skill points only for mode exactly 0.
     */
    private int mode;
    /**
     * Copied from the launcher each time a holder is created.
     */
    ProgressBar progressBar;

    /**
     * Leaves mode at 0, so rows show both XP and skill points.
     */
    public RecentActivityAdapter(Context context, ActivityFragment launcher){
        this.inflater = LayoutInflater.from(context);
        this.launcher = launcher;
        loadSession();
    }

    public RecentActivityAdapter(Context context, int mode, ActivityFragment launcher){
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.launcher = launcher;
        loadSession();
    }

    /**
     * Keeps the passed list object itself and redraws every row; later binds and taps index into
     * this same list.
     */
    public void setItems(ArrayList<ActivityItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Called by both constructors; LOGGEDINID defaults to 0 when it has never been stored.
     */
    public void loadSession() {
        volleySingleton = VolleySingleton.getInstance();
        loggedInUserId = PreferenceStore.getInt("LOGGEDINID", 0);
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout params resolve.
        View view = inflater.inflate(R.layout.fr_activity_single, viewGroup, false);
        volleySingleton = VolleySingleton.getInstance();
        // If getting the DAO throws, the exception is only printed and usertasksDao keeps whatever
        // value it had before.
        try {
            usertasksDao = LuL.getDaoSession().getUsertasksDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = launcher.progressBar;
        return new ActivityViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        ActivityItem item = items.get(position);

        // Flagged items and offline play hide the comment icon; otherwise counts 0 to 9 each pick
        // their own drawable, any count above 9 shares cmt10, and a negative count leaves the
        // recycled row's image unchanged.
        if (item.isFlagged() || PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            holder.commentIcon.setVisibility(View.GONE);
        } else {
            holder.commentIcon.setVisibility(View.VISIBLE);
            int count = item.getCommentCount();
            switch (count) {
                case 0:
                    holder.commentIcon.setImageResource(R.drawable.cmt0);
                    break;
                case 1:
                    holder.commentIcon.setImageResource(R.drawable.cmt1);
                    break;
                case 2:
                    holder.commentIcon.setImageResource(R.drawable.cmt2);
                    break;
                case 3:
                    holder.commentIcon.setImageResource(R.drawable.cmt3);
                    break;
                case 4:
                    holder.commentIcon.setImageResource(R.drawable.cmt4);
                    break;
                case 5:
                    holder.commentIcon.setImageResource(R.drawable.cmt5);
                    break;
                case 6:
                    holder.commentIcon.setImageResource(R.drawable.cmt6);
                    break;
                case 7:
                    holder.commentIcon.setImageResource(R.drawable.cmt7);
                    break;
                case 8:
                    holder.commentIcon.setImageResource(R.drawable.cmt8);
                    break;
                case 9:
                    holder.commentIcon.setImageResource(R.drawable.cmt9);
                    break;
                default:
                    if (count > 9) {
                        holder.commentIcon.setImageResource(R.drawable.cmt10);
                    }
                    break;
            }
        }

        // Comparing from the literal side means a null type counts as non-task. These rows hide
        // all action icons, the category image, XP and custom text, but the XP block further down
        // can show XP again when mode is 0 or below and XP is positive.
        if (!"task".equals(item.getType())) {
            holder.bombIcon.setVisibility(View.GONE);
            holder.quillIcon.setVisibility(View.GONE);
            holder.scrollIcon.setVisibility(View.GONE);
            holder.commentIcon.setVisibility(View.GONE);
            holder.catImage.setVisibility(View.GONE);
            holder.xpPoints.setVisibility(View.GONE);
            holder.xpLabel.setVisibility(View.GONE);
            holder.customText.setVisibility(View.GONE);
        } else {
            String imageUrl = LuL.imageBaseUrl + "/gfx/cat/" + item.getCategory() + ".png";
            boolean catIsNull = AppUtils.isNullOrEmpty(item.getCategory());
            if (catIsNull) {

            } else {
                holder.catImage.setImageResource(item.getCategoryIconRes());
            }

            holder.catImage.setVisibility(View.VISIBLE);

            // Only the task's owner sees the edit (quill) and delete (bomb) icons; this check
            // reads the preference again instead of using loggedInUserId.
            boolean loggedInUserTask = item.getWhoId() == PreferenceStore.getInt("LOGGEDINID", 0);
            if (loggedInUserTask) {
                holder.quillIcon.setVisibility(View.VISIBLE);
                holder.bombIcon.setVisibility(View.VISIBLE);

            } else {
                holder.quillIcon.setVisibility(View.GONE);
                holder.bombIcon.setVisibility(View.GONE);

            }
            holder.customText.setVisibility(View.GONE);

            // The scroll icon is hidden only when the task number is above 9000 and the task is
            // another user's. For example, someone else's task 9001 hides it, while your own task
            // 9001 or anyone's task 42 shows it.
            if (item.getTaskNum() > 9000 & item.getWhoId() != PreferenceStore.getInt("LOGGEDINID", 0)) {
                holder.scrollIcon.setVisibility(View.GONE);
            } else {
                holder.scrollIcon.setVisibility(View.VISIBLE);
            }

        }

        // Title colour by item type: levelup and userreg get their own colours, and every other
        // type, null included, is white.
        if ("levelup".equals(item.getType())) {
            holder.achievementName.setTextColor(LuL.getResColor(R.color.feed_levelup));
        } else if ("userreg".equals(item.getType())) {
            holder.achievementName.setTextColor(LuL.getResColor(R.color.green1));
        } else {
            holder.achievementName.setTextColor(LuL.getResColor(R.color.white));
        }

        // The local table is queried only for the user's own items that have a pk, matching both
        // owner and pk. The result drives the stored-picture branch and the cache key below.
        List<UserProfile> users = null;
        if (item.getPk() != null && item.getWhoId() == loggedInUserId) {
            users = null;
            QueryBuilder<UserProfile> uqb = usertasksDao.queryBuilder();
            uqb.where(UsertasksDao.Properties.who.eq(loggedInUserId));
            uqb.where(UsertasksDao.Properties.pk.eq(item.getPk()));
            users = uqb.list();
        }

        // Exactly one matching row with stored image data takes priority: it is decoded with
        // decodeBase64Bitmap at 300, 300 and shown, and a failed decode hides the picture frame.
        if (users != null && users.size() == 1 && users.get(0).getSyncmeImage() != null) {
            Bitmap userTaskPic = BitmapUtils.decodeBase64Bitmap(users.get(0).getSyncmeImage(), 300, 300);
            if (userTaskPic != null) {
                holder.userTaskPic.setImageBitmap(userTaskPic);
                holder.userTaskPicWrap.setVisibility(View.VISIBLE);
            } else {
                holder.userTaskPicWrap.setVisibility(View.GONE);
            }
        } else if (item.getPicUrl() != null) {

            String cacheKey;
            if (users != null && users.size() > 0) {
                cacheKey = users.get(0).getWhenEdited();
            } else {
                cacheKey = "000";
            }
            String swapSpaces = cacheKey.replace(" ", "_");
            String addCache = "?" + swapSpaces;
            String picUrl = item.getPicUrl() + addCache;

            // On Android 4.4 and older, the https scheme is swapped for http before loading.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                picUrl = picUrl.replace("https:", "http:");
            }

            RequestCreator loadUserTaskPic = Picasso.get().load(picUrl);
            // Picasso loads asynchronously, so the outcome is handled later by
            // ActivityImageCallback, which receives this adapter and the holder being bound.
            loadUserTaskPic.into(holder.userTaskPic, new ActivityImageCallback(this, holder));
        } else {
            holder.userTaskPicWrap.setVisibility(View.GONE);
        }

        loadAvatar(item.getWhoId(), item.getWhoFbid(), holder.profilePic, launcher.getContext());

        // If formatting throws, dateTaken stays null and is still passed to truncateTo16. An empty
        // time clears the text so a recycled row shows no old date.
        if (!AppUtils.isNullOrEmpty(item.getWhen())) {
            String dateTaken = null;
            try {
                dateTaken = LuL.formatDatetime(item.getWhen());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.completedDate.setText(AppUtils.truncateTo16(dateTaken));
        } else {
            holder.completedDate.setText("");
        }
        holder.username.setText(item.getOwner());

        // For task numbers 1 to 9000, the stored title is replaced by LuL.getStringByName("task" +
        // num) when that returns non-empty text; task 12 shows the text for "task12". A null title
        // leaves the recycled row's title unchanged.
        if (item.getTaskTitle() != null) {
            String taskName = item.getTaskTitle();
            int taskNum = item.getTaskNum();

            if (taskNum > 0 && taskNum <= 9000) {
                String resourceName = LuL.getStringByName("task" + taskNum);
                if (!AppUtils.isNullOrEmpty(resourceName)) {
                    if (!taskName.equals(resourceName)) {
                        taskName = resourceName;
                    }
                }
            }

            // HTML escapes in titles and details are unescaped before display.
            String newName = LuL.unescapeHtml(taskName);
            holder.achievementName.setText(newName);
        }

        // An empty detail both clears the text and hides the view, so no space is left for it.
        if (!AppUtils.isNullOrEmpty(item.getDetail())) {
            String newText = LuL.unescapeHtml(item.getDetail());
            holder.description.setText(newText);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setText(null);
            holder.description.setVisibility(View.GONE);
        }

        // Shown as the LVL label, a space, then the level number.
        holder.level.setText(LuL.getResString(R.string.LVL) + " " + item.getWhoLvl());

        //XP points

        if (mode > 0) {
            // A positive mode hides XP outright; otherwise XP shows as "+N" only when N is above
            // 0, so 15 gives "+15".
            holder.xpPoints.setVisibility(View.GONE);
            holder.xpLabel.setVisibility(View.GONE);
        } else {
            if (item.getGainedXp() > 0) {
                holder.xpPoints.setVisibility(View.VISIBLE);
                holder.xpPoints.setText("+" + item.getGainedXp());
                holder.xpLabel.setVisibility(View.VISIBLE);
            } else {
                holder.xpLabel.setVisibility(View.GONE);
                holder.xpPoints.setVisibility(View.GONE);
            }
        }

        //Skill points

        int str = item.getStat("STR");
        int cul = item.getStat("CUL");
        int env = item.getStat("ENV");
        int cha = item.getStat("CHA");
        int tal = item.getStat("TAL");
        int iq = item.getStat("INT");
        // Each stat above 0 appends a space, its label, "+" and its value, in the fixed order STR,
        // CUL, ENV, CHA, TAL, INT. STR 2 and INT 1 give " <STR label>+2 <INT label>+1".
        StringBuilder skills = new StringBuilder();

        if (str > 0) {
            skills.append(" " + LuL.getResString(R.string.skill1_STR));
            skills.append("+");
            skills.append(str);
        }
        if (cul > 0) {
            skills.append(" " + LuL.getResString(R.string.skill2_CUL));
            skills.append("+");
            skills.append(cul);
        }
        if (env > 0) {
            skills.append(" " + LuL.getResString(R.string.skill3_ENV));
            skills.append("+");
            skills.append(env);
        }
        if (cha > 0) {
            skills.append(" " + LuL.getResString(R.string.skill4_CHA));
            skills.append("+");
            skills.append(cha);
        }
        if (tal > 0) {
            skills.append(" " + LuL.getResString(R.string.skill5_TAL));
            skills.append("+");
            skills.append(tal);
        }
        if (iq > 0) {
            skills.append(" " + LuL.getResString(R.string.skill6_INT));
            skills.append("+");
            skills.append(iq);
        }

        // Shown only when at least one stat is positive and mode is exactly 0.
        if (skills.length() > 0 && mode == 0 ) {
            String skillsString = skills.toString();
            holder.skillPoints.setVisibility(View.VISIBLE);
            holder.skillPoints.setText(skillsString);
        } else {
            holder.skillPoints.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up and styles the row's views once, and acts as the click listener for every tappable
     * child, so onClick tells taps apart by view id.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Outer adapter, reached by the listeners this holder creates
        final RecentActivityAdapter adapter = RecentActivityAdapter.this;
        ImageView profilePic;
        TextView username;
        TextView level;
        TextView completedDate;
        TextView description;
        ImageView catImage;
        TextView customText;
        ImageView quillIcon;
        ImageView bombIcon;
        ImageView scrollIcon;
        ImageView commentIcon;
        TextView achievementName;
        ImageView userTaskPic;
        TextView skillPoints;
        TextView xpLabel;
        TextView xpPoints;
        View bottomIcons;
        View userTaskPicWrap;

        public ActivityViewHolder(View activityView) {
            super(activityView);

            catImage = (ImageView) activityView.findViewById(R.id.act_cat_img);
            profilePic = (ImageView) activityView.findViewById(R.id.act_profilePic);
            profilePic.setOnClickListener(this);
            completedDate = (TextView) activityView.findViewById(R.id.act_completeddate);
            completedDate.setTypeface(LuL.primaryFont);
            bottomIcons = activityView.findViewById(R.id.act_bottom_icons);
            level = (TextView) activityView.findViewById(R.id.act_level);
            level.setTypeface(LuL.primaryFont);
            level.setOnClickListener(this);
            userTaskPic = (ImageView) activityView.findViewById(R.id.act_usertaskpic);
            userTaskPicWrap = activityView.findViewById(R.id.act_usertaskpicwrap);
            userTaskPicWrap.setOnClickListener(this);
            description = (TextView) activityView.findViewById(R.id.act_text);
            description.setTypeface(LuL.secondaryFont);
            achievementName = (TextView) activityView.findViewById(R.id.act_achievement);
            achievementName.setTypeface(LuL.primaryFont);
            customText = (TextView) activityView.findViewById(R.id.act_customtext);
            customText.setTypeface(LuL.primaryFont);
            username = (TextView) activityView.findViewById(R.id.act_username);
            username.setTypeface(LuL.primaryFont);
            username.setOnClickListener(this);
            quillIcon = (ImageView) activityView.findViewById(R.id.act_icon_quill);
            quillIcon.setOnClickListener(this);
            bombIcon = (ImageView) activityView.findViewById(R.id.act_icon_bomb);
            bombIcon.setOnClickListener(this);
            scrollIcon = (ImageView) activityView.findViewById(R.id.act_icon_scroll);
            scrollIcon.setOnClickListener(this);
            commentIcon = (ImageView) activityView.findViewById(R.id.act_icon_comment);
            commentIcon.setOnClickListener(this);
            xpLabel = (TextView) activityView.findViewById(R.id.act_xp_label);
            xpLabel.setTypeface(LuL.primaryFont);
            xpPoints = (TextView) activityView.findViewById(R.id.act_xp_points);
            xpPoints.setTypeface(LuL.primaryFont);
            skillPoints = (TextView) activityView.findViewById(R.id.act_skipts);
            skillPoints.setTypeface(LuL.primaryFont);
        }


        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            // getAdapterPosition reflects pending list changes, so the item read below matches
            // what the user tapped.
            int position = getAdapterPosition();
            // No position while the item is being removed or the list refreshed: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final ActivityItem item = items.get(position);
            int id = v.getId();

            // Offline, and not in offline play, every tap except the edit icon and the picture
            // only shows a no-connection toast. The picture branch checks connectivity again by
            // itself.
            if (!LuL.isOnline() && !PreferenceStore.getBoolean("PLAYOFFLINE", false) && id != R.id.act_icon_quill && id != R.id.act_usertaskpicwrap && id != R.id.act_usertaskpic) {
                AppUtils.showShortToast(context, LuL.getResString(R.string.noConnect));
            } else {
                if (id == R.id.act_username || id == R.id.act_profilePic || id == R.id.act_level) {
                    // The profile screen is opened by username. NEW_TASK lets startActivity work
                    // from a non-activity context, and CLEAR_TOP brings back an existing instance
                    // of that screen instead of stacking a new one.
                    Intent i = new Intent(context, A_ProfileUser.class);
                    i.putExtra("username", item.getOwner());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                } else if (id == R.id.act_icon_comment && loggedInUserId != sentinelId) {

                    // With userTaskId 0, pending tasks are uploaded and the task type screen opens
                    // in place of comments. Otherwise comments open with the task id, the owner's
                    // name and the owner's id.
                    if (item.getUserTaskId() == 0) {
                        MainActivity.uploadPendingTasks();
                        Intent i = new Intent(context, A_AchievementType.class);
                        i.putExtra("tasknum", item.getTaskNum());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else {

                        Intent i = new Intent(context, A_Comments.class);
                        i.putExtra("ClickedUserTaskID", item.getUserTaskId());
                        i.putExtra("ClickedWhostask_username", item.getOwner());
                        i.putExtra("ClickedWhostask_id", item.getWhoId());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }

                } else if (id == R.id.act_icon_scroll) {
                    Intent i = new Intent(context, A_AchievementType.class);
                    i.putExtra("tasknum", item.getTaskNum());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);

                } else if (id == R.id.act_icon_quill) {
                    // The edit form gets the item's fields, with the description only when it is
                    // non-empty. It is started through the fragment with request code 54321, so
                    // the result comes back to that fragment.
                    Intent i = new Intent(context, A_EditAchievementForm.class);
                    i.putExtra("editornew", "edit");

                    if (!AppUtils.isNullOrEmpty(item.getDetail())) {
                        i.putExtra("description", item.getDetail());
                    }

                    i.putExtra("usertaskpic", item.getPicUrl());
                    i.putExtra("task_name", item.getTaskTitle());
                    i.putExtra("category", item.getCategory());
                    i.putExtra("usertask_id", item.getUserTaskId());
                    i.putExtra("usertask_pk", item.getPk());
                    i.putExtra("tasknum", item.getTaskNum());
                    i.putExtra("xp", item.getGainedXp());
                    i.putExtra("skillpoints", item.getStatValues());
                    launcher.startActivityForResult(i, 54321);

                } else if (id == R.id.act_icon_bomb) {

                    // YES runs ConfirmDeleteListener with this holder, the tapped item and the
                    // context; NO runs DismissDialogListener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder
                            .setPositiveButton(LuL.getResString(R.string.dialog_YES), new ConfirmDeleteListener(this, item, context))
                            .setNegativeButton(LuL.getResString(R.string.dialog_NO), new DismissDialogListener(this))
                            .setTitle(FontSpan.createSpannableText(R.string.dialog_deletetask_title))
                            .setView(FontSpan.createTextViewFromId(R.string.dialog_deletetask_message, context))
                            .setIcon(R.drawable.dialog_icon);

                    // On Lollipop and newer, the window of the dialog that show() returns gets the
                    // custom background; older versions keep the default look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Dialog dialog = builder.show();

                        Window window = dialog.getWindow();
                        window.setBackgroundDrawableResource(R.drawable.dialog_custom);

                    } else {
                        builder.show();
                    }
                    builder.create();

                } else if (id == R.id.act_usertaskpicwrap || id == R.id.act_usertaskpic) {

                    // Repeats the lookup done while binding. Stored image data, if any, is passed
                    // as base64 text, otherwise an empty string, together with a URL built with
                    // the same cache suffix and scheme swap, so the viewer can use either one.
                    List<UserProfile> users = null;
                    if (item.getPk() != null && item.getWhoId() == loggedInUserId) {
                        users = null;
                        QueryBuilder<UserProfile> uqb = usertasksDao.queryBuilder();
                        uqb.where(UsertasksDao.Properties.who.eq(loggedInUserId));
                        uqb.where(UsertasksDao.Properties.pk.eq(item.getPk()));
                        users = uqb.list();
                    }

                    String usertaskpicurl_Base64 = "";
                    String cacheKey, swapSpaces;
                    if (users != null && users.size() > 0) {
                        cacheKey = users.get(0).getWhenEdited();
                        swapSpaces = cacheKey.replace(" ", "_");

                        //if task pic saved in database, push it. if not push url to POP_ViewImage
                        if (users.get(0).getSyncmeImage() != null){
                            usertaskpicurl_Base64 = users.get(0).getSyncmeImage();
                        }
                    } else {
                        cacheKey = "000";
                        swapSpaces = cacheKey.replace(" ", "_");
                    }

                    String addCache = "?"+swapSpaces;
                    String picUrl = item.getPicUrl() + addCache;

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        picUrl = picUrl.replace("https:", "http:");
                    }


                    // The toast appears only when offline with no stored image; stored data lets
                    // the picture open without a connection.
                    if (!LuL.isOnline() && usertaskpicurl_Base64.equals("")) {
                        AppUtils.showShortToast(context, LuL.getResString(R.string.noConnect));
                    } else {
                        Intent i = new Intent(context, POP_ViewImage.class);
                        i.putExtra("usertaskpicurl", picUrl);
                        i.putExtra("usertaskpicBase64", usertaskpicurl_Base64);
                        if (context != null) {
                            context.startActivity(i);
                        }
                    }

                }
            }
        }


    }
    /**
     * The user's own avatar comes from the stored offline picture, cropped square, but only in
     * offline play. Everyone else loads from profilePicUrl + userId + "/" + fbid, e.g. id 12
     * and "abc" give base + "12/abc".
     */
    private void loadAvatar(int userId, String fbid, final ImageView receivingImageView, Context context) {

        // The offline branch decodes the stored picture with 300, 300 and then crops it.
        if (userId == PreferenceStore.getInt("LOGGEDINID", 0) && PreferenceStore.getBoolean("PLAYOFFLINE", false)){
            Bitmap profilePic = BitmapUtils.decodeBase64Bitmap(PreferenceStore.getOfflineProfilePic(), 300, 300);
            receivingImageView.setImageBitmap(BitmapUtils.cropToSquare(profilePic));
        } else {

            String url = LuL.profilePicUrl + userId + "/" + fbid;
            RequestCreator request = Picasso.get().load(url);
            // Tagging every avatar request "recent_activity" lets Picasso pause, resume or cancel
            // these loads as a group by that tag.
            request.tag("recent_activity");
            request.into(receivingImageView);
        }
    }

}
