package com.zenbenia.zenbenia.comments;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.recent_activity.ActivityFragment;

/**
 * Two fixed pages: position 0 shows the user's task activity, position 1 the comments. The same
 * taskId and whoTaskUsername go to both pages.
 */
public class CommentsPagerAdapter extends FragmentStatePagerAdapter {
    private String tabTitles[];
    private Resources resources = LuL.getInstance().getResources();
    private String whoTaskUsername = null;
    private int whoTaskId;
    private int taskId;

    public CommentsPagerAdapter(FragmentManager fm, int taskId, String whoTaskUsername, int whoTaskId) {
        super(fm);
        this.tabTitles = resources.getStringArray(R.array.tabs_comments);
        this.whoTaskUsername = whoTaskUsername;
        this.whoTaskId = whoTaskId;
        this.taskId = taskId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // R.array.tabs_comments needs at least two entries, because getCount() reports two pages. A
        // shorter array throws here.
        return tabTitles[position];
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ActivityFragment.newUserTaskInstance(whoTaskUsername, taskId);
            case 1:
                return CommentsFragment.newInstance(taskId, whoTaskUsername, whoTaskId);
            default:
                // Not reached while getCount() returns 2. Raising the count without adding a case hands
                // out a null page.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
