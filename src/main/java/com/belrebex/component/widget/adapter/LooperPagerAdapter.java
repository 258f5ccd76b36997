/*
 * Feeds a ViewPager from a fixed list of page views and maps each pager position to a real page by
 * remainder; shownAt ties every view to the last position it was added for, and destroyItem checks
 * it before removing.
 */
package com.belrebex.component.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages that go round: the pager counts far past the real pages, and position p shows page
 * p % real count.
 */
public class LooperPagerAdapter extends PagerAdapter {

    private final List<View> pages;
    private final Map<View, Integer> shownAt = new HashMap<>();

    public LooperPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    public int getRealCount() {
        return pages.size();
    }

    @Override
    public int getCount() {
        // Two or more pages give Integer.MAX_VALUE positions; one page gives 1 and no looping, and
        // an empty list gives 0.
        return pages.size() > 1 ? Integer.MAX_VALUE : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * With few pages one view may be asked for at two positions around the current one: it is
     * moved to the newer one, and only that position removes it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 pages, position 7 shows page 1.
        View page = pages.get(position % pages.size());
        // A view still attached at another position is detached first, because addView throws for
        // a child that already has a parent.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        shownAt.put(page, position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (shownAt.get(object) == position) {
            container.removeView((View) object);
        }
    }
}
