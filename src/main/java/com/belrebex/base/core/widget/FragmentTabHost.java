/*
 * Switches tab fragments inside one container through the FragmentManager. setup must run before
 * addTab, because addTab reads the stored context and manager. Each tab change hides the current
 * fragment and either adds the next one, the first time it is used, or shows it again. Every
 * change is committed immediately.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments. A tab's fragment is added the first time the tab is chosen,
 * and then only hidden and shown, so it keeps its view and state while another tab is current.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Kept in insertion order; onTabChanged finds the tab by tag here.
     */
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo currentTab;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // The TabHost content is an empty placeholder; the real content is the fragment placed in
        // containerId.
        tabSpec.setContent(tag -> new View(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), fragmentClass, args);
        // After recreation the manager may already hold a fragment with this tag, and reusing it
        // avoids adding a second copy.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            // With duplicate tags, the last match wins because the loop does not stop.
            if (info.tag.equals(tabId)) {
                next = info;
            }
        }
        // Reselecting the current tab does nothing.
        if (next == null || next == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            transaction.hide(currentTab.fragment);
        }
        if (next.fragment == null) {
            // Created lazily, so a tab's fragment does not exist until the tab is first selected.
            next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
            transaction.add(containerId, next.fragment, next.tag);
        } else {
            transaction.show(next.fragment);
        }
        currentTab = next;
        // Committed synchronously, and also after state has been saved, so the fragment is in
        // place when this returns.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Pairs a tab tag with how to build its fragment and the fragment once built.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> fragmentClass;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
