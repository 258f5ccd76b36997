/*
 * Serves a fixed list of fragments to a ViewPager by position and labels each page by resolving
 * titles[position] against the context. The list and the array are stored as given, and they must
 * stay aligned: titles needs at least as many entries as there are fragments.
 */
package com.belrebex.base.core.widget.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled by a string resource.
 */
public class TitleListViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<? extends Fragment> fragments;
    private final int[] titles;

    public TitleListViewPagerAdapter(FragmentManager manager, Context context, List<? extends Fragment> fragments, int[] titles) {
        super(manager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles throws ArrayIndexOutOfBoundsException.
        return context.getString(titles[position]);
    }
}
