/*
 * Shows a form for creating a custom task in one category, or editing an existing one when the
 * launching intent carries a positive "edittasknum". onCreate loads the category's subcategories
 * from the local greenDAO task table and any existing values from the intent. It then builds the
 * lookup tables, binds the views and attaches the range-bar listeners, in that order. The chosen
 * level, completion limit and six skill indexes are turned into the xpReward and per-skill reward
 * fields, which onSubmit then either writes to the local database (offline preference set) or
 * posts to the server through Volley.
 */
package com.zenbenia.zenbenia.task_list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.appyvet.rangebar.RangeBar;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.JsonRequest;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;
import com.zenbenia.zenbenia.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class A_NewCustomForm extends AppCompatActivity {
    ProgressDialog progressDialog;
    /**
     * Zero means a new task is being created; a positive value is the task number being edited. It
     * switches the header text, the duplicate-name check, the spinner preselection and the local
     * save path.
     */
    int editTaskNum = 0;
    private String catCode;
    private String catName;
    private EditText taskNameEdit;
    private String taskName;
    private int loggedInId;
    private int xpReward;
    private int strReward;
    private int culReward;
    private int envReward;
    private int chaReward;
    private int talReward;
    private int intReward;
    /**
     * Each index is 0 to 3. It picks a column of skillTable[level] and an entry of
     * difficultyTexts, and 0 means that skill gets no points.
     */
    int skillIdx1;
    int skillIdx2;
    int skillIdx3;
    int skillIdx4;
    int skillIdx5;
    int skillIdx6;
    /**
     * Ranges 1 to 5 and indexes maxTexts and multipliers; refreshSkillLabels also multiplies the
     * level's XP by it.
     */
    int limit = 1;
    /**
     * Row of xpTable and skillTable; bindViews and applyExistingValues keep it at 20 or below.
     */
    int level = 1;
    String selectedSubcat;

    // Values of the task being edited
    private int existingLevel;
    private int existingXp;
    private int existingSkill1;
    private int existingSkill2;
    private int existingSkill3;
    private int existingSkill4;
    private int existingSkill5;
    private int existingSkill6;
    private int existingLimit;
    private String existingTaskName;
    private String existingSubcat;

    /**
     * Read when the activity object is constructed, before onCreate runs; a value of 1 hides the
     * level controls.
     */
    private int curLevelPref = PreferenceStore.getInt("CURLVL", 0);
    /**
     * Indexed by level 0 to 30; filled in initTables.
     */
    private int[] xpTable = new int[31];
    /**
     * Row 0 is never filled and stays null, so level must be at least 1 before any lookup; rows 1
     * to 30 start with 0 for "no points".
     */
    private Integer[][] skillTable = new Integer[31][4];
    /**
     * Index 0 is never set; only limits 1 to 5 are used.
     */
    private String maxTexts[] = new String[6];
    private String[] difficultyTexts = new String[4];
    /**
     * Index 0 keeps the default 0.0; limits 1 to 5 map to 1.0, 1.0, 1.5, 2.0 and 3.0.
     */
    private double[] multipliers = new double[6];
    Spinner subcatSpinner;
    /**
     * Filled with distinct non-empty subcategory names in onCreate; bindViews may insert the
     * "None" entry at position 0.
     */
    private ArrayList<String> subcats = new ArrayList<String>();

    private TextView headerText;
    private TextView difficultyLabel;
    private TextView levelText;
    private TextView maxCompleteLabel;
    private TextView maxCompleteText;
    private TextView skillPointsText;
    private TextView xpText;
    private TextView volleyErrorText;
    private TextView subcatLabel;
    private TextView skillLevelLabel1;
    private TextView skillLevelLabel2;
    private TextView skillLevelLabel3;
    private TextView skillLevelLabel4;
    private TextView skillLevelLabel5;
    private TextView skillLevelLabel6;
    private RangeBar levelBar, canCompleteBar, skillBar1, skillBar2, skillBar3, skillBar4, skillBar5, skillBar6;

    private TaskListDao taskDao;
    private RequestQueue requestQueue;

    Button submitButton;

    /**
     * Handle user submission of custom task
     */
    final void onSubmit() {
        // The button is dimmed and disabled first so a second tap cannot submit twice; each branch
        // that does not finish or send a request turns it back on.
        submitButton.setAlpha(0.2f);
        submitButton.setClickable(false);
        taskName = taskNameEdit.getText().toString();
        // The name is trimmed and then HTML-escaped, so the duplicate query, the local row and the
        // server parameter all use the escaped form; bindViews reverses this with unescapeHtml
        // when editing.
        taskName = Html.escapeHtml(taskName.trim());
        if (!taskName.isEmpty()) {
            // Check for a task with the same name in this category
            QueryBuilder<TaskList> query = taskDao.queryBuilder();
            query.where(TaskListDao.Properties.task.eq(taskName));
            query.where(TaskListDao.Properties.timeDeleted.isNull());
            query.where(TaskListDao.Properties.cat.eq(catCode));
            LazyList<TaskList> taskLists = query.listLazyUncached();

            // Task with the same name already exists
            if (editTaskNum == 0 && taskLists.size() > 0) {
                AppUtils.showLongToast(LuL.getAppContext(), getString(R.string.customTaskExists));
                submitButton.setAlpha(1f);
                submitButton.setClickable(true);
            }

            // Offline: save locally
            else if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
                if (editTaskNum > 0) {
                    // Edit existing local task
                    updateTask(AppUtils.currentUtcTime());
                    AppUtils.showLongToast(getApplicationContext(), getString(R.string.edit_task_success_msg));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    finishWithResult();
                }
                else {
                    // Create completely new individual task
                    saveNewTask();
                    finishWithResult();
                }
            }
            // Online: send to server
            else {
                // With no connection the button is re-enabled and nothing is sent; otherwise the
                // button stays disabled while submitToServer's request is in flight.
                if (!LuL.isOnline()) {
                    AppUtils.showLongToast(getApplicationContext(), LuL.getResString(R.string.noConnect));
                    submitButton.setAlpha(1f);
                    submitButton.setClickable(true);
                } else {
                    submitToServer();
                }
            }
        // Empty task name
        } else {
            AppUtils.showLongToast(getApplicationContext(), getString(R.string.enter_taskname));
            submitButton.setAlpha(1f);
            submitButton.setClickable(true);
        }
    }

    /**
     * Local custom tasks use task numbers above 9000. The highest one of this user is found and
     * incremented; for example, a highest of 9004 gives 9005, and no such task gives 9001.
     */
    private void saveNewTask() {
        int autoEditTaskNum;
        // Find the highest local task number of this user
        QueryBuilder<TaskList> taskListQuery = taskDao.queryBuilder();
        taskListQuery.where(TaskListDao.Properties.who.eq(loggedInId));
        // Above 9000
        taskListQuery.where(TaskListDao.Properties.tasknum.gt(9000));
        taskListQuery.orderDesc(TaskListDao.Properties.tasknum);
        taskListQuery.limit(1);
        List<TaskList> taskListsWithinRange = taskListQuery.list();
        //Determine the next usable local ID
        if (taskListsWithinRange.size() > 0) {
            // Some custom tasks already created, so autoincrement EditTaskNum
            autoEditTaskNum = taskListsWithinRange.get(0).getTasknum()+1;
        }
        else if (taskListsWithinRange.size() == 0) {
            // No local custom tasks yet, start above the minimum
            autoEditTaskNum = 9001;
        }
        else {
            autoEditTaskNum = 0;
        }

        // The current UTC time string becomes the stored post date of the new row.
        String postDate = AppUtils.currentUtcTime();
        try {
            insertTask(postDate, autoEditTaskNum);
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            AppUtils.showLongToast(getApplicationContext(), getString(R.string.new_task_success_msg));
        }
    }

    private void setupSubcatSpinner() {
        // The null check guards the lookup of the spinner view before an adapter is attached.
        if (subcatSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, subcats);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subcatSpinner.setAdapter(adapter);
            // When editing, the spinner is set to the position of the stored subcategory in the
            // adapter's list.
            if (editTaskNum > 0) {
                if (existingSubcat != null) {
                    int spinnerPosition = adapter.getPosition(existingSubcat);
                    subcatSpinner.setSelection(spinnerPosition);
                }
            }
            subcatSpinner.setOnItemSelectedListener(new SubcatSpinnerListener(this));
        }
    }

    final void finishWithResult() {
        // RESULT_OK reports the saved or edited task to the calling activity before the progress
        // dialog is dismissed, the orientation lock is released and the activity closes.
        setResult(RESULT_OK);
        progressDialog.dismiss();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        finish();
    }

    private void submitToServer() {
        Map<String, String> params = new HashMap<String, String>();

        // The login key may be null when the preference is absent.
        String loginKey = PreferenceStore.getStringOrNull("LOGINKEY");
        String subcatInput;
        // The "None" entry and an empty selection both become an empty string here, while the
        // local insert and update store null instead.
        if (!AppUtils.isNullOrEmpty(selectedSubcat) && !selectedSubcat.equals(getString(R.string.subcat_None))) {
            subcatInput = selectedSubcat;
        }
        else {
            subcatInput = "";
        }

        // Send parameters
        params.put("task",taskName);
        // 0 is sent when creating; a positive number identifies the task being edited.
        params.put("edittasknum", editTaskNum+"");
        params.put("loggedinid",loggedInId+"");
        params.put("loginkey",loginKey);
        params.put("cat",catCode);
        params.put("subcat", subcatInput+"");

        // Level, XP, the six skill rewards and the limit are sent as decimal strings, taken from
        // the values refreshSkillLabels and computeSkillValue last computed.
        params.put("lvl",level+"");
        params.put("set_xp",xpReward+"");
        params.put("set_str",strReward+"");
        params.put("set_cul",culReward+"");
        params.put("set_env",envReward+"");
        params.put("set_cha",chaReward+"");
        params.put("set_tal",talReward+"");
        params.put("set_int",intReward+"");
        params.put("set_limit",limit+"");

        if (editTaskNum > 0) {
            progressDialog.setMessage(getString(R.string.dialog_editing_task));
        }
        else {
            progressDialog.setMessage(getString(R.string.dialog_creating_task));
        }
        progressDialog.show();
        // The custom background is only applied on Lollipop and later, and only when the dialog
        // has a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
            }
        }
        // Rotation is locked so the activity is not recreated while the request is pending;
        // finishWithResult unlocks it.
        AppUtils.lockToRotation(this, "A_NewCustomForm");
        Request<JSONObject> req = new JsonRequest(Request.Method.POST,
                LuL.baseUrl+"b_newcustom.php",
                params,
                new NewCustomFormSuccessListener(this),
                new NewCustomFormErrorListener(this));
        // Long timeout, no retries
        int socketTimeout = 120000;
        // Volley's policy counts retries against maxNumRetries, so -1 stops any retry after the
        // first attempt, which may wait up to 120000 ms (two minutes).
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1f);
        req.setRetryPolicy(policy);
        requestQueue.add(req);
        // An analytics "select_content" event is logged with content type "b_newcustom" each time
        // a request is queued.
        Bundle selectBundle = new Bundle();
        selectBundle.putString("content_type", "b_newcustom");
        LuL.analytics.logEvent("select_content", selectBundle);
    }

    /**
     * RangeBar Listeners
     */
    private void bindRangeBarListeners() {
        // Each bar gets its own listener that holds a reference to this activity.
        levelBar.setOnRangeBarChangeListener(new NewCustomFormLevelRangeListener(this));
        canCompleteBar.setOnRangeBarChangeListener(new NewCustomFormLimitRangeListener(this));
        skillBar1.setOnRangeBarChangeListener(new NewCustomFormSkill1RangeListener(this));
        skillBar2.setOnRangeBarChangeListener(new NewCustomFormSkill2RangeListener(this));
        skillBar3.setOnRangeBarChangeListener(new NewCustomFormSkill3RangeListener(this));
        skillBar4.setOnRangeBarChangeListener(new NewCustomFormSkill4RangeListener(this));
        skillBar5.setOnRangeBarChangeListener(new NewCustomFormSkill5RangeListener(this));
        skillBar6.setOnRangeBarChangeListener(new NewCustomFormSkill6RangeListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing when the activity is destroyed; dismissing it here stops
        // the window from outliving the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void applyExistingValues() {
        // Editing starts from the stored level, capped at 20 to match the level bar's end tick; a
        // stored level of 25 becomes 20.
        level = existingLevel;
        if (level > 20) {
            level = 20;
        }
        levelBar.setSeekPinByValue(level); // level = index
        limit = existingLimit;
        // Limit 1 puts the pin at 5 and limit 5 puts it at 1.
        canCompleteBar.setSeekPinByValue(6-limit); // The bar runs opposite to the limit
        // The stored skill points carry the limit's multiplier, which the rows of skillTable do not.
        existingSkill1 = (int) Math.round(existingSkill1 / multipliers[limit]);
        existingSkill2 = (int) Math.round(existingSkill2 / multipliers[limit]);
        existingSkill3 = (int) Math.round(existingSkill3 / multipliers[limit]);
        existingSkill4 = (int) Math.round(existingSkill4 / multipliers[limit]);
        existingSkill5 = (int) Math.round(existingSkill5 / multipliers[limit]);
        existingSkill6 = (int) Math.round(existingSkill6 / multipliers[limit]);
        // skillTable rows are Integer arrays, so Arrays.asList gives a list of numbers and indexOf
        // finds the column by value. Example: limit 4 (multiplier 2.0) turns a stored 12 into 6,
        // and at level 3 the row {0,2,4,6} gives index 3.
        if (existingSkill1 > 0) skillIdx1 = Arrays.asList(skillTable[level]).indexOf(existingSkill1);
        if (existingSkill2 > 0) skillIdx2 = Arrays.asList(skillTable[level]).indexOf(existingSkill2);
        if (existingSkill3 > 0) skillIdx3 = Arrays.asList(skillTable[level]).indexOf(existingSkill3);
        if (existingSkill4 > 0) skillIdx4 = Arrays.asList(skillTable[level]).indexOf(existingSkill4);
        if (existingSkill5 > 0) skillIdx5 = Arrays.asList(skillTable[level]).indexOf(existingSkill5);
        if (existingSkill6 > 0) skillIdx6 = Arrays.asList(skillTable[level]).indexOf(existingSkill6);
        // A value that is not in the row (indexOf gives -1) resets that skill to index 0, so it
        // carries no points.
        if (skillIdx1 == -1) skillIdx1 = 0;
        if (skillIdx2 == -1) skillIdx2 = 0;
        if (skillIdx3 == -1) skillIdx3 = 0;
        if (skillIdx4 == -1) skillIdx4 = 0;
        if (skillIdx5 == -1) skillIdx5 = 0;
        if (skillIdx6 == -1) skillIdx6 = 0;
        skillBar1.setSeekPinByValue(skillIdx1);
        skillBar2.setSeekPinByValue(skillIdx2);
        skillBar3.setSeekPinByValue(skillIdx3);
        skillBar4.setSeekPinByValue(skillIdx4);
        skillBar5.setSeekPinByValue(skillIdx5);
        skillBar6.setSeekPinByValue(skillIdx6);
        // refreshSkillLabels(true) sets xpReward to xpTable[level]*limit. The stored XP is written
        // afterwards so the edited task keeps its saved value instead of the recomputed one.
        refreshSkillLabels(true);
        xpText.setText("+"+existingXp);
        xpReward = existingXp;
    }

    private void initTables() {
        // XP per level from 0 to 30; refreshSkillLabels multiplies the entry by the limit.
        xpTable[0]=1;
        xpTable[1]=70;
        xpTable[2]=85;
        xpTable[3]=100;
        xpTable[4]=125;
        xpTable[5]=150;
        xpTable[6]=180;
        xpTable[7]=225;
        xpTable[8]=275;
        xpTable[9]=325;
        xpTable[10]=385;
        xpTable[11]=455;
        xpTable[12]=525;
        xpTable[13]=600;
        xpTable[14]=675;
        xpTable[15]=750;
        xpTable[16]=825;
        xpTable[17]=900;
        xpTable[18]=975;
        xpTable[19]=1055;
        xpTable[20]=1135;
        xpTable[21]=1215;
        xpTable[22]=1300;
        xpTable[23]=1385;
        xpTable[24]=1470;
        xpTable[25]=1560;
        xpTable[26]=1650;
        xpTable[27]=1740;
        xpTable[28]=1825;
        xpTable[29]=1915;
        xpTable[30]=2000;

        // Each row holds the points for index 0 (none), 1 (low), 2 (medium) and 3 (high) at that
        // level, before the limit multiplier is applied.
        skillTable[1] = new Integer[]{0,1,2,3};
        skillTable[2] = new Integer[]{0,1,2,4};
        skillTable[3] = new Integer[]{0,2,4,6};
        skillTable[4] = new Integer[]{0,2,5,7};
        skillTable[5] = new Integer[]{0,3,6,8};
        skillTable[6] = new Integer[]{0,3,7,9};
        skillTable[7] = new Integer[]{0,4,8,10};
        skillTable[8] = new Integer[]{0,5,9,11};
        skillTable[9] = new Integer[]{0,6,10,12};
        skillTable[10] = new Integer[]{0,7,11,13};
        skillTable[11] = new Integer[]{0,8,12,14};
        skillTable[12] = new Integer[]{0,9,13,15};
        skillTable[13] = new Integer[]{0,10,14,16};
        skillTable[14] = new Integer[]{0,11,15,17};
        skillTable[15] = new Integer[]{0,12,16,18};
        skillTable[16] = new Integer[]{0,13,17,19};
        skillTable[17] = new Integer[]{0,14,18,20};
        skillTable[18] = new Integer[]{0,15,19,21};
        skillTable[19] = new Integer[]{0,16,20,22};
        skillTable[20] = new Integer[]{0,17,21,23};
        skillTable[21] = new Integer[]{0,18,22,24};
        skillTable[22] = new Integer[]{0,19,23,25};
        skillTable[23] = new Integer[]{0,20,24,26};
        skillTable[24] = new Integer[]{0,21,25,27};
        skillTable[25] = new Integer[]{0,22,26,28};
        skillTable[26] = new Integer[]{0,23,27,29};
        skillTable[27] = new Integer[]{0,24,28,30};
        skillTable[28] = new Integer[]{0,25,29,31};
        skillTable[29] = new Integer[]{0,26,30,32};
        skillTable[30] = new Integer[]{0,27,31,33};

        // One text per completion limit 1 to 5, shown in maxCompleteText.
        maxTexts[1] = getString(R.string.max_txt_1);
        maxTexts[2] = getString(R.string.max_txt_2);
        maxTexts[3] = getString(R.string.max_txt_3);
        maxTexts[4] = getString(R.string.max_txt_4);
        maxTexts[5] = getString(R.string.max_txt_5);

        // Index 0 is empty so a skill with no points shows no level word.
        difficultyTexts[0] = "";
        difficultyTexts[1] = getString(R.string.low);
        difficultyTexts[2] = getString(R.string.med);
        difficultyTexts[3] = getString(R.string.high);

        // Limits 1 and 2 leave skill points unchanged; higher limits scale them in
        // computeSkillValue.
        multipliers[1] = 1.0;
        multipliers[2] = 1.0;
        multipliers[3] = 1.5;
        multipliers[4] = 2.0;
        multipliers[5] = 3.0;
    }

    private void bindViews() {
        // Every bar and label is looked up here, so this must run before bindRangeBarListeners and
        // applyExistingValues touch them.
        levelBar = (RangeBar) findViewById(R.id.cust_rangebar_level);
        canCompleteBar = (RangeBar) findViewById(R.id.cust_rangebar_canbecompleted);
        skillBar1 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_1);
        skillBar2 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_2);
        skillBar3 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_3);
        skillBar4 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_4);
        skillBar5 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_5);
        skillBar6 = (RangeBar) findViewById(R.id.cust_rangebar_skillpt_6);
        volleyErrorText = (TextView) findViewById(R.id.cust_textVolleyError);
        headerText = (TextView) findViewById(R.id.cust_header);
        headerText.setTypeface(LuL.primaryFont);

        // Edit mode shows the edit header; otherwise the header names the category passed in the
        // intent.
        if (editTaskNum > 0) {
            headerText.setText(LuL.getResString(R.string.custom_form_header_edit));
        } else {
            headerText.setText(LuL.getResString(R.string.custom_form_header) + " " + catName + ":");
        }

        taskNameEdit = (EditText) findViewById(R.id.cust_entername);
        taskNameEdit.setTypeface(LuL.secondaryFont);

        if (editTaskNum > 0) {
            // The stored name is HTML-escaped, so it is unescaped before it is put back into the
            // text field.
            taskNameEdit.setText(LuL.unescapeHtml(existingTaskName));
        }

        difficultyLabel = (TextView) findViewById(R.id.cust_title_difficultylevel);
        difficultyLabel.setTypeface(LuL.primaryFont);

        levelText = (TextView) findViewById(R.id.cust_level);
        levelText.setTypeface(LuL.primaryFont);

        maxCompleteLabel = (TextView) findViewById(R.id.cust_title_maxcomplete);
        maxCompleteLabel.setTypeface(LuL.primaryFont);

        maxCompleteText = (TextView) findViewById(R.id.cust_maxcomplete);
        maxCompleteText.setTypeface(LuL.primaryFont);

        skillPointsText = (TextView) findViewById(R.id.cust_skipts);
        skillPointsText.setTypeface(LuL.primaryFont);

        xpText = (TextView) findViewById(R.id.cust_xp_points);
        xpText.setTypeface(LuL.primaryFont);

        skillLevelLabel1 = (TextView) findViewById(R.id.cust_skipt_lmh_1);
        skillLevelLabel2 = (TextView) findViewById(R.id.cust_skipt_lmh_2);
        skillLevelLabel3 = (TextView) findViewById(R.id.cust_skipt_lmh_3);
        skillLevelLabel4 = (TextView) findViewById(R.id.cust_skipt_lmh_4);
        skillLevelLabel5 = (TextView) findViewById(R.id.cust_skipt_lmh_5);
        skillLevelLabel6 = (TextView) findViewById(R.id.cust_skipt_lmh_6);

        ImageView helpIcon = (ImageView) findViewById(R.id.icon_help);
        helpIcon.setOnClickListener(new NewCustomFormHelpClickListener(this));

        subcatSpinner = (Spinner) findViewById(R.id.cust_subcatSpinner);
        subcatLabel = (TextView) findViewById(R.id.cust_title_subcat);
        subcatLabel.setTypeface(LuL.primaryFont);

        // Handle differences for Newbies
        if (curLevelPref == 1) {
            levelBar.setVisibility(View.GONE);
            difficultyLabel.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
        }

        // Set max level editable to current level
        int limitedLevel = Math.min(curLevelPref, 20);
        if (curLevelPref > 1) {
            // Integer division picks half the capped user level as the start, so user level 7
            // starts at 3 and level 25 starts at 10; levels 0 and 1 start at 1.
            level = Math.min(curLevelPref,20)/2;
        }else {
            level = 1;
        }

        // Hide the level bar while the user is still at level 1
        int curUserLevel = PreferenceStore.getInt("CURLVL",0);
        if (curUserLevel == 1) {
            levelBar.setVisibility(View.GONE);
        }
        else {
            levelBar.setVisibility(View.VISIBLE);
            // The end tick is set before the pin so the pin value falls inside the bar's range.
            levelBar.setTickEnd(limitedLevel);
            levelBar.setSeekPinByValue(level);
        }

        levelText.setText(level+"");

        // The limit starts at 1, so its text is shown first.
        maxCompleteText.setText(maxTexts[1]);

        skillBar1.setSeekPinByValue(0);
        skillBar2.setSeekPinByValue(0);
        skillBar3.setSeekPinByValue(0);
        skillBar4.setSeekPinByValue(0);
        skillBar5.setSeekPinByValue(0);
        skillBar6.setSeekPinByValue(0);

        // With limit 1 no multiplier applies; for example level 3 starts at +100.
        xpReward = xpTable[level];
        xpText.setText("+"+xpReward);

        //Hide or show subcat spinner
        if (subcats != null
                && (subcats.size() == 0
                        || (subcats.size() == 1 && getString(R.string.subcat_None).equals(subcats.get(0))))) {
            subcatSpinner.setVisibility(View.GONE);
            subcatLabel.setVisibility(View.GONE);
        }
        else {
            if (subcats != null && subcats.size() > 0) {
                // The test uses contains, so "None" is prepended only when the first entry does
                // not already contain it; setupSubcatSpinner then builds its adapter over the
                // updated list.
                if(!subcats.get(0).contains(getString(R.string.subcat_None))) {
                    subcats.add(0, getString(R.string.subcat_None));
                }
            }
            subcatSpinner.setVisibility(View.VISIBLE);
            setupSubcatSpinner();
        }
    }
    private void updateSkillText() {
        // Each skill with a positive index adds a part beginning with a space, its label and its
        // reward, so the reward fields must be computed first, as refreshSkillLabels does.
        StringBuilder skillString = new StringBuilder();
        if (skillIdx1 > 0) {
            skillString.append(" "+getString(R.string.skill1_STR)+"+");
            skillString.append(strReward);
        }
        if (skillIdx2 > 0) {
            skillString.append(" "+getString(R.string.skill2_CUL)+"+");
            skillString.append(culReward);
        }
        if (skillIdx3 > 0) {
            skillString.append(" "+getString(R.string.skill3_ENV)+"+");
            skillString.append(envReward);
        }
        if (skillIdx4 > 0) {
            skillString.append(" "+getString(R.string.skill4_CHA)+"+");
            skillString.append(chaReward);
        }
        if (skillIdx5 > 0) {
            skillString.append(" "+getString(R.string.skill5_TAL)+"+");
            skillString.append(talReward);
        }
        if (skillIdx6 > 0) {
            skillString.append(" "+getString(R.string.skill6_INT)+"+");
            skillString.append(intReward);
        }
        // With no skill selected the text view is hidden instead of showing an empty line.
        if (skillString.length() > 0) {
            String skillStringOutput = skillString.toString();
            skillPointsText.setVisibility(View.VISIBLE);
            skillPointsText.setText(skillStringOutput);
        }
        else {
            skillPointsText.setVisibility(View.GONE);
        }
    }

    public void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The help text view is built from a string resource, and the single positive button only
        // closes the dialog.
        builder.setView(FontSpan.createTextViewFromId(R.string.dialog_help_customcreatenew, this))
                .setPositiveButton(R.string.continu, new NewCustomFormNoOpDialogListener(this));


        // builder.show() creates and shows the dialog, so its window exists when the background is
        // set.
        AlertDialog dialog = builder.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_form_newcustom);
        progressDialog = new ProgressDialog(this);
        // The progress dialog cannot be cancelled by the user; it closes through finishWithResult
        // or onDestroy.
        progressDialog.setCancelable(false);

        // Missing preferences or extras give 0 for the user id and null for the category strings.
        loggedInId = PreferenceStore.getInt("LOGGEDINID",0);
        catCode = this.getIntent().getStringExtra("catcode");
        catName = this.getIntent().getStringExtra(("catname"));

        // Load subcats
        taskDao= LuL.getDaoSession().getTaskListDao();
        QueryBuilder<TaskList> query = taskDao.queryBuilder();
        query.where(TaskListDao.Properties.cat.eq(catCode));
        query.where(TaskListDao.Properties.tasknum.lt(9000));
        query.where(TaskListDao.Properties.subcat.isNotNull());
        List<TaskList> tasks = query.list();

        for (int i = 0; i < tasks.size();i++) {
            String taskSubcat = tasks.get(i).getSubcat();
            // A name is added once, in order of first appearance, and null or empty names are
            // skipped.
            if (!subcats.contains(taskSubcat) && !AppUtils.isNullOrEmpty(taskSubcat)) {
                subcats.add(taskSubcat);
            }
        }

        // Missing extras default to 0 or null, so applyExistingValues then works from zeros.
        editTaskNum = this.getIntent().getIntExtra("edittasknum", 0);
        if (editTaskNum > 0) {
            // Get pre-existing values
            existingLevel = this.getIntent().getIntExtra("ex_lvl", 0);
            existingXp = this.getIntent().getIntExtra("ex_xp", 0);
            existingSkill1 = this.getIntent().getIntExtra("ex_ski_1", 0);
            existingSkill2 = this.getIntent().getIntExtra("ex_ski_2", 0);
            existingSkill3 = this.getIntent().getIntExtra("ex_ski_3", 0);
            existingSkill4 = this.getIntent().getIntExtra("ex_ski_4", 0);
            existingSkill5 = this.getIntent().getIntExtra("ex_ski_5", 0);
            existingSkill6 = this.getIntent().getIntExtra("ex_ski_6", 0);
            existingLimit = this.getIntent().getIntExtra("ex_limit", 0);
            existingTaskName = this.getIntent().getStringExtra("ex_taskname");
            existingSubcat = this.getIntent().getStringExtra("ex_subcat");
        }


        // The order matters: bindViews reads xpTable and maxTexts set by initTables, and
        // bindRangeBarListeners needs the bars bound by bindViews.
        initTables();
        bindViews();
        bindRangeBarListeners();

        // The request queue is shared through the Volley singleton.
        requestQueue = VolleySingleton.getInstance().getRequestQueue();
        submitButton = (Button) findViewById(R.id.cust_btn_submit);
        submitButton.setTypeface(LuL.primaryFont);
        submitButton.setOnClickListener(new NewCustomFormSubmitClickListener(this));

        // Existing values go in last, after the tables, bars and texts they write to are ready.
        if (editTaskNum > 0) {
            applyExistingValues();
        }
    }

    void refreshSkillLabels(boolean updateXp) {
        // The level text is only refreshed when the level controls are visible.
        if (curLevelPref > 1) {
            levelText.setText(level+"");
        }

        maxCompleteText.setText(maxTexts[limit]);
        if (updateXp) {
            // Example: level 3 with limit 4 gives 100*4 = +400 XP.
            xpReward = xpTable[level]*limit;
            xpText.setText("+"+xpReward);
        }
        // All six rewards are recomputed from the current level and limit before updateSkillText
        // reads them.
        computeSkillValue(skillIdx1, 1);
        computeSkillValue(skillIdx2, 2);
        computeSkillValue(skillIdx3, 3);
        computeSkillValue(skillIdx4, 4);
        computeSkillValue(skillIdx5, 5);
        computeSkillValue(skillIdx6, 6);
        updateSkillText();

        skillLevelLabel1.setText(difficultyTexts[skillIdx1]);
        skillLevelLabel2.setText(difficultyTexts[skillIdx2]);
        skillLevelLabel3.setText(difficultyTexts[skillIdx3]);
        skillLevelLabel4.setText(difficultyTexts[skillIdx4]);
        skillLevelLabel5.setText(difficultyTexts[skillIdx5]);
        skillLevelLabel6.setText(difficultyTexts[skillIdx6]);
    }

    private void computeSkillValue(int skillIdx, int skill) {
        double rounded = 0;
        // Example: level 5 row {0,3,6,8}, index 2 and limit 3 give 1.5*6 = 9. A selected skill
        // never ends up below 1 point, and index 0 always gives 0.
        if (skillIdx > 0) {
            double unrounded = multipliers[limit]*skillTable[level][skillIdx];
            rounded = Math.round(unrounded);
            if (rounded == 0) rounded = 1;
        }
        // rounded is already a whole number, so adding 0.5 and truncating leaves it unchanged (9
        // becomes 9.5, then 9).
        int finalValue = (int) (rounded+0.5);
        // Skill numbers 1 to 6 map to the str, cul, env, cha, tal and int rewards; any other
        // number changes none of them.
        switch (skill) {
            case 1:
                this.strReward = finalValue;
                break;
            case 2:
                this.culReward = finalValue;
                break;
            case 3:
                this.envReward = finalValue;
                break;
            case 4:
                this.chaReward = finalValue;
                break;
            case 5:
                this.talReward = finalValue;
                break;
            case 6:
                this.intReward = finalValue;
                break;
        }
    }

    /**
     * Insert new task to local database
     * @param postDate Date stored with the task
     * @param manualEditTaskNum Local task number
     */
    void insertTask(String postDate, int manualEditTaskNum) {
        // The "None" entry and an empty selection store a null subcategory.
        String subcatInput;
        if (!AppUtils.isNullOrEmpty(selectedSubcat) && !selectedSubcat.equals(getString(R.string.subcat_None))) {
            subcatInput = selectedSubcat;
        }
        else {
            subcatInput = null;
        }

        // The row takes the current form values, the given task number, the category from the
        // intent and the logged-in user as owner.
        TaskList newTask = new TaskList(null, manualEditTaskNum,
                catCode,
                subcatInput,
                taskName,
                xpReward,
                level,
                strReward,
                culReward,
                envReward,
                chaReward,
                talReward,
                intReward,
                limit,
                loggedInId,
                postDate,
                null,
                null
        );
        taskDao.insert(newTask);
    }

    void updateTask(String postDate) {
        // As in insertTask, "None" or no selection stores a null subcategory.
        String subcatInput;
        if (!AppUtils.isNullOrEmpty(selectedSubcat) && !selectedSubcat.equals(getString(R.string.subcat_None))) {
            subcatInput = selectedSubcat;
        }
        else {
            subcatInput = null;
        }
        // (Re-)Retrieve results from database
        QueryBuilder<TaskList> query = taskDao.queryBuilder();
        // The row is found by owner and task number only, not by category; if nothing matches, no
        // row is changed or inserted.
        query.where(TaskListDao.Properties.who.eq(loggedInId));
        query.where(TaskListDao.Properties.tasknum.eq(editTaskNum));
        List<TaskList> taskLists = query.list();
        if (taskLists.size() > 0) {
            taskLists.get(0).setTask(taskName);
            taskLists.get(0).setSubcat(subcatInput);
            taskLists.get(0).setPoints(xpReward);
            taskLists.get(0).setLvl(level);
            taskLists.get(0).setSki1(strReward);
            taskLists.get(0).setSki2(culReward);
            taskLists.get(0).setSki3(envReward);
            taskLists.get(0).setSki4(chaReward);
            taskLists.get(0).setSki5(talReward);
            taskLists.get(0).setSki6(intReward);
            taskLists.get(0).setLimit(limit);
            // The category and post date are kept, and the edit time is set to the given time.
            taskLists.get(0).setTimeEdited(postDate);
            taskDao.update(taskLists.get(0));
        }
    }
}
