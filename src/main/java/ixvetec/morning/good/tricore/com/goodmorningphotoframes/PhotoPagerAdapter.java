/*
 * Supplies fragments and tab titles to a ViewPager from a list filled through addFragment. The
 * page count is fixed by the constructor, not the list size, so a fragment should be added for
 * each position before the pager asks; a missing position returns null, and titles needs at least
 * count entries.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private ArrayList fragments = new ArrayList();
    private int count;
    private final String[] titles;

    public PhotoPagerAdapter(FragmentManager fm, int count, String[] titles) {
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < fragments.size()) {
            return (Fragment) fragments.get(position);
        }
        else
            return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
