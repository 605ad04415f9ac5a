/*
 * Supplies the two tabs of the friends screen: position 0 is the friend list and position 1 the
 * friend search, with titles looked up by position in the tabs_friends string array.
 */
package app.friends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;

public class FriendsPagerAdapter extends FragmentStatePagerAdapter {

    public FriendsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return LuL.getAppContext().getResources().getStringArray(R.array.tabs_friends)[position];
    }

    @Override
    public Fragment getItem(int position) {
        // getCount keeps the pager to positions 0 and 1; any other position would fall through to
        // null.
        switch (position){
            case 0:
                return FriendsFragment.newInstance();
            case 1:
                return FriendSearchFragment.newInstance();

        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
