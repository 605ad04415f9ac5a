/*
 * Supplies the highscores pager with one HighscoresFragment per tab: friends then community when
 * the stored FRIENDCOUNT is above zero, otherwise community alone. FRIENDCOUNT is read once in the
 * constructor, so the page set stays fixed for the adapter's life, and titles come by position
 * from the tabs_highscores array.
 */
package app.highscores;

import android.content.res.Resources;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

public class HighscoresPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Same numbers as the fragment's view constants: 0 for community, 1 for friends.
     */
    private static int VIEW_COMMUNITY_PAGE = 0;
    private static int VIEW_FRIENDS_PAGE = 1;
    Resources resources = LuL.getAppContext().getResources();
    private String tabTitles[] = resources.getStringArray(R.array.tabs_highscores);
    private int friendCount = 0;

    public HighscoresPagerAdapter(FragmentManager fm) {
        super(fm);
        friendCount = PreferenceStore.getInt("FRIENDCOUNT", 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are taken by position from tabs_highscores; a single page is the community one
        // and takes the community title.
        return tabTitles[friendCount > 0 ? position : 1];
    }

    @Override
    public Fragment getItem(int position) {
        if (friendCount > 0) {
            // Friends page comes first, matching the title order in tabs_highscores.
            switch (position) {
                case 0:
                    return HighscoresFragment.newInstance(VIEW_FRIENDS_PAGE);
                case 1:
                    return HighscoresFragment.newInstance(VIEW_COMMUNITY_PAGE);
            }
            return null;
        } else {
            return HighscoresFragment.newInstance(VIEW_COMMUNITY_PAGE);
        }
    }

    @Override
    public int getCount() {
        // FRIENDCOUNT defaults to 0, so a device with no stored count shows only the community
        // page.
        if (friendCount > 0) {
            return 2;
        } else {
            return 1;
        }
    }
}
