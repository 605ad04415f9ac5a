/*
 * Feeds a one-page pager with a new HelpFragment; with a count of 1, getItem is asked only for
 * position 0.
 */
package app.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class HelpPagerAdapter extends FragmentStatePagerAdapter {

    String title = null;

    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HelpFragment.newInstance();
    }


    @Override
    public int getCount() {
        return 1;
    }

}
