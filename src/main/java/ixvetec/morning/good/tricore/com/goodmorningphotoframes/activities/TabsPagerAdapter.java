/*
 * Feeds a ViewPager from two parallel raw lists that addFragment always appends to together. Index
 * i therefore gives both a fragment and its tab title, and the page count is the number of
 * fragments.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabsPagerAdapter extends FragmentPagerAdapter {

    private final List fragments = new ArrayList<>();
    private final List titles = new ArrayList<>();

    TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    void addFragment(Fragment f, String title) {
        fragments.add(f);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The raw list needs a cast. A position outside the added range throws
        // IndexOutOfBoundsException.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
