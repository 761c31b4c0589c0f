package com.quararo.musicplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class PagerAdapter extends FragmentPagerAdapter {
    Fragment fragment[] = new Fragment[4];
    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Builds a new fragment on every call and records it in that position's slot.
     * FragmentPagerAdapter calls this only for a position it holds no fragment for.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        switch (position) {
            case 0:
                fragment[0] = new Album_Fragment();
                result = fragment[0];
                break;
            case 1:
                fragment[1] = new Track_Fragment();
                result = fragment[1];
                break;
            case 2:
                fragment[2] = new Artist_Fragment();
                result = fragment[2];
                break;
            case 3:
                fragment[3] = new Playlist_Fragment();
                result = fragment[3];
                break;
            default:
                fragment[0] = new Album_Fragment();
                result = fragment[0];
                break;
        }
        return result;
    }

    /**
     * Also records a fragment that the fragment manager brought back after the activity was
     * recreated, for which getItem does not run.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        fragment[position] = (Fragment) super.instantiateItem(container, position);
        return fragment[position];
    }

    /**
     * Returns null until the pager has shown position m. An m outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getCurrentFragment(int m){
        return  fragment[m];
    }
}
