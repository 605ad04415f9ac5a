package app.notifications;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbenia.zenbenia.recent_activity.ActivityFragment;

/**
 * A single page: the user's notifications, shown as an activity feed with whoView
 * "notifications".
 */
public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    public NotificationsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ActivityFragment.newWhoViewInstance("notifications");
    }

    @Override
    public int getCount() {
        return 1;
    }

}
