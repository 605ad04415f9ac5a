/*
 * Shows the logged-in user's tasks for one category in a swipe-to-refresh list, built from local
 * greenDAO tables and handed to TaskListAdapter as a flat list of Task rows. loadTasks is the
 * central path: it finds the category's subcategories, then addTasksToList queries tasks for each
 * one and marks every task with its completion status, limit, hidden, locked and goal flags from
 * the user-task, hidden-task and goal tables. viewMode, category and loggedInUserId are shared
 * state read by the queries, and setViewMode, applyFilter, onRefresh and activity results all lead
 * back to loadTasks. The built list is saved and restored across recreation instead of being
 * queried again. The limit, level and message dialogs lock rotation while they are shown.
 */
package com.zenbenia.zenbenia.task_list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.activities.MainActivity;
import com.zenbenia.zenbenia.db.DaoSession;
import com.zenbenia.zenbenia.db.Goals;
import com.zenbenia.zenbenia.db.GoalsDao;
import com.zenbenia.zenbenia.db.HiddenTasks;
import com.zenbenia.zenbenia.db.HiddenTasksDao;
import com.zenbenia.zenbenia.db.TaskList;
import com.zenbenia.zenbenia.db.TaskListDao;
import com.zenbenia.zenbenia.db.UserProfile;
import com.zenbenia.zenbenia.db.UsertasksDao;
import com.zenbenia.zenbenia.network.AppUtils;
import com.zenbenia.zenbenia.network.FontSpan;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class FragmentTasklist extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private Context context;

	public ProgressBar progressBar;

	private RecyclerView taskRecycler;
	private TextView errorText;

	private Button retryButton;

	/**
	 * Static, so every instance shares the id read in onCreate; it is 0 when no LOGGEDINID
	 * preference is stored, and it limits each query below to this owner.
	 */
	private static int loggedInUserId;

	private TaskListAdapter taskAdapter;
	private String category;
	/**
	 * Suffixes indexed by a task's limit value, 0 to 5, used by getTaskStatus; onCreate fills
	 * them.
	 */
	private String[] periodLabels = new String[6];
	private String[] unusedLabels = new String[6];

	private TaskListDao taskListDao;
	private GoalsDao goalsDao;
	private HiddenTasksDao hiddenTasksDao;
	private UsertasksDao userTasksDao;

	private FirebaseAnalytics analytics;
	private InterstitialAd interstitialAd;

	private ArrayList<Task> tasks = new ArrayList<>();
	private ArrayList<String> subcategories = new ArrayList<>();
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Either "default" (unhidden tasks plus subcategory headers), "hidden" (only hidden tasks) or
	 * any other value, which addTasksToList treats as show-all.
	 */
	public String viewMode = "default";

	private void initAds() {

		MobileAds.initialize(context, "");
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId("");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows the interstitial only after HEMPTY exceeds 10 and the energy limit has been hit more
	 * than 20 times; interstitialAd stays null unless onCreate called initAds, hence the null
	 * check.
	 */
	final void showInterstitialIfNeeded() {
		boolean show = PreferenceStore.getInt("HEMPTY", 0) > 10
				&& PreferenceStore.getInt("PREF_TIMESHITMAXTASKS", 0) > 20;
		if (show && interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	final void showEnergyLimitDialog() {
		AppUtils.lockToRotation(getActivity(), "FragmentTasklist");
		// Counts each time this dialog appears; the count feeds the ad thresholds in onCreate and
		// showInterstitialIfNeeded.
		PreferenceStore.putInt("PREF_TIMESHITMAXTASKS", PreferenceStore.getInt("PREF_TIMESHITMAXTASKS", 0) + 1);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setView(FontSpan.createTextViewFromId(R.string.energylimitmsg, context))
				.setTitle(FontSpan.createSpannableText(R.string.limitReachedTitle))
				.setPositiveButton(R.string.continu, new OrientationResetListener(this));

		// Not cancelable, so only the positive button closes it.
		builder.setCancelable(false);

		// From Lollipop on, the shown dialog's window gets the custom background; older versions
		// keep the default look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AlertDialog dialog = builder.show();
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
		} else {
			builder.show();
		}

		builder.create();
	}


	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();

		// Read before any query runs, since addTasksToList, hasGoal, getTaskStatus and
		// isHiddenTask all filter by this id.
		loggedInUserId = PreferenceStore.getInt("LOGGEDINID", 0);
		DaoSession daoSession = LuL.getDaoSession();
		taskListDao = daoSession.getTaskListDao();
		goalsDao = daoSession.getGoalsDao();
		hiddenTasksDao = daoSession.getHiddenTasksDao();
		userTasksDao = daoSession.getUsertasksDao();
		periodLabels[0] = "-";
		periodLabels[1] = " today";
		periodLabels[2] = " in the last week";
		periodLabels[3] = " in the last month";
		periodLabels[4] = " in the last year";
		periodLabels[5] = "-";

		// Ads are loaded only for users who have hit the limit more than 20 times and have not
		// donated.
		if (PreferenceStore.getInt("PREF_TIMESHITMAXTASKS", 0) > 20 && !PreferenceStore.getBoolean("pref_donated", false)){
			initAds();
		}

		analytics = FirebaseAnalytics.getInstance(getActivity());
	}

	public void showMessageDialog(String message) {

		AppUtils.lockToRotation(getActivity(), "FragmentTasklist");
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setView(FontSpan.createTextView(message, context))
				.setOnCancelListener(new TasklistDialogCancelListener(this))
				.setPositiveButton(R.string.continu, new TasklistDialogClickListener(this))
				.setNegativeButton(R.string.goToProfile,new ProfileRedirectListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			builder.setOnDismissListener(new TasklistDialogDismissListener(this));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AlertDialog dialog = builder.show();
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
		} else {
			builder.show();
		}

		builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the built rows, filter and subcategories so onCreateView can redraw without
		// querying again.
		outState.putParcelableArrayList("STATE_Tasklist", tasks);
		outState.putString("clickedCategory", category);
		outState.putString("view_defaulthiddenorall", viewMode);
		outState.putStringArrayList("list_subcats", subcategories);

	}

	@Override
	public void onRefresh() {
		// Rebuilds with the current mode; loadTasks stops the refresh spinner when it finishes.
		setViewMode(viewMode);
	}

	public ArrayList<String> getSubcategories() {
		return subcategories;
	}

	/**
	 * Requires onCreateView to have run, because it uses taskAdapter and the views, and needs a
	 * non-null category. It replaces tasks and subcategories with new lists rather than clearing
	 * them, so the previous list object is left as it was.
	 */
	public void loadTasks() {

		tasks = new ArrayList<>();
		subcategories = new ArrayList<>();

		QueryBuilder<TaskList> queryTasks = taskListDao.queryBuilder();
		queryTasks.where(TaskListDao.Properties.cat.eq(category));
		// A task counts as not deleted when timeDeleted is either SQL null or the literal text
		// "null".
		queryTasks.whereOr(TaskListDao.Properties.timeDeleted.eq("null"), TaskListDao.Properties.timeDeleted.isNull());
		// Keeps rows with who 0 as well as rows owned by the logged-in user.
		queryTasks.whereOr(TaskListDao.Properties.who.eq(0), TaskListDao.Properties.who.eq(loggedInUserId));

		LazyList<TaskList> catTasks = queryTasks.listLazyUncached();
		// Collects distinct non-empty subcategory names in query order; rows with subcats A, null,
		// B, A give [A, B].
		for (int i = 0; i < catTasks.size(); i++) {
			String subcatLabel = catTasks.get(i).getSubcat();
			if (!subcategories.contains(subcatLabel) && !AppUtils.isNullOrEmpty(subcatLabel)) {
				subcategories.add(subcatLabel);
			}
		}

		// Tasks without a subcategory come first, with no header; for goa this is the only call
		// and it lists the goal tasks.
		addTasksToList(null);

		// Goals are not grouped, so the per-subcategory passes are skipped.
		if (!category.equals("goa")) {
			for (int i = 0; i < subcategories.size(); i++) {
				addTasksToList(subcategories.get(i));
			}
		}

		taskAdapter.setTasks(tasks);

		taskRecycler.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);

		if (tasks.size() == 0) {
			errorText.setVisibility(View.VISIBLE);
			if ("goa".equals(category)) {
				errorText.setText(LuL.getResString(R.string.noGoalsFound));
			} else {
				errorText.setText(LuL.getResString(R.string.notaskfound));
			}
		} else {
			errorText.setVisibility(View.INVISIBLE);
		}
		swipeRefresh.setRefreshing(false);
		// The uncached lazy list keeps its cursor open until it is closed here.
		catTasks.close();
	}

	/**
	 * Returns "NOTCOMPLETED" when the user has no matching non-deleted completion, and "COMPLETED"
	 * for period 5 if there is any. Otherwise the latest completion is compared with
	 * LuL.getPeriodStartDate(period): if it is later, the period label and unlock date come back,
	 * else "NOTCOMPLETED". period must be 0 to 5 because it indexes periodLabels.
	 */
	private String getTaskStatus(int tasknum, int period) {
		QueryBuilder<UserProfile> queryActions = userTasksDao.queryBuilder();

		queryActions.where(UsertasksDao.Properties.who.eq(loggedInUserId));
		// Only completions whose whenDeleted holds the text "null" count.
		queryActions.where(UsertasksDao.Properties.whenDeleted.eq("null"));
		queryActions.where(UsertasksDao.Properties.tasknum.eq(tasknum));
		queryActions.orderDesc(UsertasksDao.Properties.when);
		// With the descending order, this keeps only the newest completion.
		queryActions.limit(1);

		LazyList<UserProfile> completedActions = queryActions.listLazy();

		if (completedActions.size() > 0) {

			if (period == 5) {
				completedActions.close();
				return "COMPLETED";
			}

			UserProfile mostRecentCompletion = completedActions.get(0);
			// Both timestamps are parsed as UTC with the same pattern, so the device time zone
			// does not shift the comparison.
			DateTime periodStart = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
					.withZoneUTC()
					.parseDateTime(LuL.getPeriodStartDate(period));
			DateTime lastCompleted = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
					.withZoneUTC()
					.parseDateTime(mostRecentCompletion.getWhen());

			if (lastCompleted.isAfter(periodStart)) {

				DateTime availableOn = null;

				// The unlock time counts from the completion, not from the period start; limit 1
				// completed at 08:00 unlocks 24 hours later, and limit 2 unlocks 168 hours later,
				// so the date shown is the completion day plus one or seven days.
				switch (period) {
					case 1:
						availableOn = lastCompleted.plusHours(24);
						break;
					case 2:
						availableOn = lastCompleted.plusHours(168);
						break;
					case 3:
						availableOn = lastCompleted.plusMonths(1);
						break;
					case 4:
						availableOn = lastCompleted.plusYears(1);
						break;
				}

				if (availableOn != null) {
					return periodLabels[period] + ""
							+ LuL.getResString(R.string.lockedAvailableOn)
							+ " " + availableOn.toString(DateTimeFormat.forPattern("yyyy-MM-dd").withZoneUTC());
				} else {
					// Period 0 has no interval, so only its label is returned.
					return periodLabels[period];
				}
			}
		}

		return "NOTCOMPLETED";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_tasklist, container, false);
		progressBar = rootView.findViewById(R.id.progressBar);
		// Category comes from the launching intent; saved state overrides it below.
		category = getActivity().getIntent().getStringExtra("ClickedCategory");
		errorText = rootView.findViewById(R.id.textVolleyError);

		retryButton = rootView.findViewById(R.id.retry);
		retryButton.setTypeface(LuL.primaryFont);
		retryButton.setOnClickListener(new RetryListener(this));

		taskRecycler = rootView.findViewById(R.id.listTasksRV);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		taskRecycler.setLayoutManager(layoutManager);

		swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnRefreshListener(this);

		taskAdapter = new TaskListAdapter(getContext(), this, category, viewMode);
		taskRecycler.setAdapter(taskAdapter);

		// On recreation the saved rows are shown as they were, with no database access.
		if (savedInstanceState != null) {
			tasks = savedInstanceState.getParcelableArrayList("STATE_Tasklist");
			viewMode = savedInstanceState.getString("view_defaulthiddenorall");
			category = savedInstanceState.getString("clickedCategory");
			subcategories = savedInstanceState.getStringArrayList("list_subcats");

			if (tasks.size() > 0) {

				taskAdapter.setTasks(tasks);

				taskRecycler.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.INVISIBLE);
				retryButton.setVisibility(View.INVISIBLE);

			} else {
				taskRecycler.setVisibility(View.INVISIBLE);
				retryButton.setVisibility(View.INVISIBLE);
				errorText.setVisibility(View.VISIBLE);
				if ("goa".equals(category)) {
					errorText.setText(LuL.getResString(R.string.noGoalsFound));
				} else {
					errorText.setText(LuL.getResString(R.string.notaskfound));
				}
			}

			progressBar.setVisibility(View.INVISIBLE);

		} else {
			// First creation builds the list from the database.
			loadTasks();
		}

		return rootView;
	}

	/**
	 * Appends rows to tasks for one subcategory (null means tasks with no subcategory), or for goa
	 * the user's goal tasks in any category. Each row gets its status, limit, hidden, locked and
	 * goal flags, which costs several extra queries per task.
	 */
	private void addTasksToList(String subcategory) {

		QueryBuilder<TaskList> query = taskListDao.queryBuilder();

		query.whereOr(TaskListDao.Properties.timeDeleted.eq("null"), TaskListDao.Properties.timeDeleted.isNull());
		query.whereOr(TaskListDao.Properties.who.eq(0), TaskListDao.Properties.who.eq(loggedInUserId));

		if (!category.equals("goa")) {
			if (subcategory != null) {
				query.where(TaskListDao.Properties.subcat.eq(subcategory));
				// Headers are added only in default mode and before their tasks, even when none of
				// those tasks ends up shown.
				if (viewMode.equals("default")) {
					Task task = new Task();
					task.setHeader(subcategory);
					tasks.add(task);
				}
			} else {
				query.where(TaskListDao.Properties.subcat.isNull());
			}
		}

		if (!category.equals("goa")) {
			query.where(TaskListDao.Properties.cat.eq(category));
		} else {
			// For goa the filter is the set of tasknums in the user's Goals rows instead of a
			// category.
			QueryBuilder<Goals> goalsQuery = goalsDao.queryBuilder();
			goalsQuery.where(GoalsDao.Properties.who.eq(loggedInUserId));
			List<Goals> goalsList = goalsQuery.list();
			ArrayList tasknums = new ArrayList<>();
			for (int i = 0; i < goalsList.size(); i++) {
				Goals goal = goalsList.get(i);
				tasknums.add(goal.getTasknum());
			}
			query.where(TaskListDao.Properties.tasknum.in(tasknums));
		}

		// Ascending level means the first locked task met in the loop is the lowest-level one.
		query.orderAsc(TaskListDao.Properties.lvl, TaskListDao.Properties.points, TaskListDao.Properties.cat, TaskListDao.Properties.subcat);
		List<TaskList> allTasks = query.list();
		int countNextTasks = 0;
		for (int i = 0; i < allTasks.size(); i++) {
			TaskList actualTask = allTasks.get(i);

			boolean aboveLevel = isAboveLevel(actualTask.getLvl());
			// A task's limit serves as the period passed to getTaskStatus.
			String taskStatus = getTaskStatus(actualTask.getTasknum(), actualTask.getLimit());
			boolean limitReached = isLimitReached(taskStatus, actualTask.getLimit());
			boolean hidden = isHiddenTask(actualTask.getTasknum().intValue(), limitReached);

			// Parsed as default ? !hidden : (not hidden mode || hidden): default shows unhidden
			// tasks, hidden mode only hidden ones, and any other mode shows everything.
			if (viewMode.equals("default") ? !hidden : !viewMode.equals("hidden") || hidden) {
				//only show 1 upcoming task per subcategory
				if (aboveLevel) {
					// countNextTasks is local to each call, so outside hidden mode each
					// subcategory shows at most one locked task, the first by level, while hidden
					// mode drops locked tasks entirely.
					if (!viewMode.equals("hidden") && countNextTasks == 1) {
						continue;
					}

					if (!viewMode.equals("hidden")) {
						countNextTasks++;
					} else if (viewMode.equals("hidden")) {
						continue;
					}
				}

				Task task = new Task();
				task.setTitle(actualTask.getTask());
				task.setTasknum(actualTask.getTasknum().intValue());
				task.setCategory(actualTask.getCat());
				task.setLevel(actualTask.getLvl());
				task.setLimit(actualTask.getLimit());
				task.setSubcategory(actualTask.getSubcat());
				task.setXp(actualTask.getPoints().intValue());
				task.setStats(actualTask.getSki1(), actualTask.getSki2(), actualTask.getSki3(), actualTask.getSki4(), actualTask.getSki5(), actualTask.getSki6());

				// Task.who keeps its default 0 unless the row is owned by a user.
				if (actualTask.getWho() > 0) {
					task.setWho(actualTask.getWho());
				}

				task.setGoal(hasGoal(actualTask.getTasknum().intValue()));
				task.setHidden(hidden);
				task.setLocked(aboveLevel);
				task.setStatus(taskStatus);
				task.setLimitReached(limitReached);

				// The icon key is the first three letters of the subcategory in lower case, or the
				// category when there is no subcategory.
				task.setIconKey(formatSubcategory(actualTask.getCat(), actualTask.getSubcat()));

				tasks.add(task);
			}
		}
	}

	/**
	 * True when the user has at least one Goals row for this tasknum.
	 */
	private boolean hasGoal(int tasknum) {
		QueryBuilder<Goals> goalsQuery = goalsDao.queryBuilder();
		goalsQuery.where(GoalsDao.Properties.who.eq(loggedInUserId));
		goalsQuery.where(GoalsDao.Properties.tasknum.eq(tasknum));
		List<Goals> goalsList = goalsQuery.list();

		return goalsList.size() > 0;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
		loadTasks();
	}

	/**
	 * "Reading" gives "rea", "Go" gives "go", and null or empty returns category unchanged.
	 */
	private String formatSubcategory(String category, String subcategory) {
		if (AppUtils.isNullOrEmpty(subcategory)) {
			return category;
		}
		return subcategory.substring(0, Math.min(subcategory.length(), 3)).toLowerCase();
	}

	/**
	 * Sets both filters before a single reload.
	 */
	public void applyFilter(String category, String viewMode) {
		this.category = category;
		this.viewMode = viewMode;
		loadTasks();
	}

	public void showLevelUpDialog(String message, String completedTaskDialogMessage, int levelPass) {

		AppUtils.lockToRotation(getActivity(), "FragmentTasklist");
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_levelupalert, null);
		((TextView) dialogView.findViewById(R.id.lvlup_message)).setText(message);
		builder.setView(dialogView)
				.setPositiveButton(R.string.continu, new LevelUpListener(this, completedTaskDialogMessage));
		builder.setCancelable(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AlertDialog dialog = builder.show();
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom);
		} else {
			builder.show();
		}
		builder.create();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests with 54321 carry lvlUp, lvl_after and the completed-task message; without data
		// nothing happens, even on RESULT_OK.
		if (requestCode == 54321 && data != null) {
			boolean isLvlUp = data.getBooleanExtra("lvlUp", false);
			int lvlPass = data.getIntExtra("lvl_after", 0);
			String completedTaskDialogMessage = data.getStringExtra("completedTaskDialogMessage");
			if (resultCode == Activity.RESULT_OK) {

				// Reloads first so the list reflects the completion before the dialog appears over
				// it.
				loadTasks();
				if (isLvlUp) {
					analytics.setUserProperty("", lvlPass + "");
					showLevelUpDialog(LuL.getResString(R.string.msg_youLvlUpTo) + " " + lvlPass + "!", completedTaskDialogMessage, lvlPass);

				} else {
					showMessageDialog(completedTaskDialogMessage);
				}

				// Runs right after the dialog is shown, on every OK result of this request.
				MainActivity.uploadPendingTasks();
			}
		} else if (requestCode == 2222) {
			if (resultCode == Activity.RESULT_OK) {
				loadTasks();
			}
		}
	}

	/**
	 * Auto-hide applies only when the limit is reached and pref_autohide is on; otherwise a
	 * HiddenTasks row for this user and tasknum hides the task.
	 */
	private boolean isHiddenTask(int tasknum, boolean limitReached) {

		if (limitReached && PreferenceStore.getBoolean("pref_autohide", false)) {
			return true;
		}

		QueryBuilder<HiddenTasks> query = hiddenTasksDao.queryBuilder();
		query.where(HiddenTasksDao.Properties.who.eq(loggedInUserId));
		query.where(HiddenTasksDao.Properties.tasknum.eq(tasknum));
		List<HiddenTasks> results = query.list();

		return results.size() > 0;
	}

	/**
	 * Limits below 5 are reached by any status other than "NOTCOMPLETED", that is, a completion
	 * within the period; limit 5 is reached only by "COMPLETED", and larger limits never are.
	 * Limit 1 with a " today" status gives true.
	 */
	private boolean isLimitReached(String status, int limit) {
		if ((limit < 5) && !status.equals("NOTCOMPLETED")) {
			return true;
		} else {
			return limit == 5 && status.equals("COMPLETED");
		}
	}

	/**
	 * Locked when the task's level exceeds CURLVL, which defaults to 0.
	 */
	private boolean isAboveLevel(int taskLvl) {
		return taskLvl > PreferenceStore.getInt("CURLVL", 0);
	}
}
