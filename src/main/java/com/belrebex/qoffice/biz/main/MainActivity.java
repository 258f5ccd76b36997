/*
 * Hosts two tabs, work and contacts, in a FragmentTabHost and drives them from two bar views bound
 * by ButterKnife. onCreate registers both tabs and opens work. A tap on either bar view goes
 * through showTab, which switches the host and marks only the matching view as selected.
 */
package com.belrebex.qoffice.biz.main;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.contacts.shortnum.fragment.ShortNumListFragment;
import com.belrebex.qoffice.biz.work.home.HomeWorkFragment;

/**
 * The app's main window: a page for each tab of the bar at the bottom.
 */
public class MainActivity extends AppBaseActivity {

    public static final String TAB_WORK = "work";
    public static final String TAB_CONTACTS = "contacts";

    @BindView(android.R.id.tabhost)
    FragmentTabHost tabHost;
    @BindView(R.id.tab_work)
    View workTab;
    @BindView(R.id.tab_contacts)
    View contactsTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addTab. The pages are placed in the layout's android.R.id.tabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec(TAB_WORK).setIndicator(TAB_WORK), HomeWorkFragment.class, null);
        // The host creates the contacts fragment from its class, so the arguments that
        // newInstance(true) builds are passed in to configure it.
        tabHost.addTab(tabHost.newTabSpec(TAB_CONTACTS).setIndicator(TAB_CONTACTS), ShortNumListFragment.class,
                ShortNumListFragment.newInstance(true).getArguments());
        showTab(TAB_WORK);
    }

    @OnClick({R.id.tab_work, R.id.tab_contacts})
    void onTabClick(View tab) {
        // Any view other than workTab counts as contacts; only the two tab ids are wired to this
        // handler.
        showTab(tab == workTab ? TAB_WORK : TAB_CONTACTS);
    }

    private void showTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
        // Both flags are set on every switch, so the two views never both show as selected.
        workTab.setSelected(TAB_WORK.equals(tag));
        contactsTab.setSelected(TAB_CONTACTS.equals(tag));
    }
}
