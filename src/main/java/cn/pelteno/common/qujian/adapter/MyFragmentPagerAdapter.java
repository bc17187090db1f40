/*
 * Adapts a caller-supplied list of fragments and a parallel array of titles to a ViewPager, one
 * page per fragment.
 */
package cn.pelteno.common.qujian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment; labels[i] is the tab title of page i.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private CharSequence[] mLabels;

    /**
     * Both the list and the array are stored as given. labels must have at least as many entries
     * as fragments, or getPageTitle throws for the last pages.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, CharSequence[] labels) {
        super(fm);
        mFragments = fragments;
        mLabels = labels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the labels by page position, the same index getItem uses on the fragment list.
        return mLabels[position];
    }
}
