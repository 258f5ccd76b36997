/*
 * Feeds a pager with EmojSmileFragment pages, one for each index below PAGE_COUNT. Each page is
 * built with the same panel height and given the shared listener. FragmentPagerAdapter keeps the
 * fragments it has created, so getItem runs only for a page not yet made. The listener therefore
 * reaches only fragments built here.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

/**
 * The pages of the small emoji panel.
 */
public class SmallSmilePageAdapter extends FragmentPagerAdapter {

    private final EmojSmileFragment.OnEmojiSelectListener listener;
    private final int panelHeight;

    public SmallSmilePageAdapter(FragmentManager fm, EmojSmileFragment.OnEmojiSelectListener listener, int panelHeight) {
        super(fm);
        this.listener = listener;
        this.panelHeight = panelHeight;
    }

    @Override
    public Fragment getItem(int position) {
        EmojSmileFragment fragment = EmojSmileFragment.newInstance(position, panelHeight);
        fragment.setOnEmojiSelectListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return EmojSmileFragment.PAGE_COUNT;
    }
}
