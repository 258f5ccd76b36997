/*
 * Shows the colleagues reachable by short number as a letter-indexed ListView with a member-count
 * footer and, when asked for, a header of frequently called users. newInstance stores the header
 * flag in the arguments and onCreate reads it. onCreateView binds the views, builds the adapters
 * and letter bar in initViews, then starts the fetch in loadUsers. The contacts and frequentUsers
 * lists are shared by reference with the SectionIndexer and the two adapters, so they are only
 * changed in place, followed by refreshList or notifyDataSetChanged. Calls from either list go
 * through onShortNumCall, which dials and moves the user to the front of the frequent list.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.headerviewpage.HeaderPageListener;
import com.belrebex.base.core.widget.headerviewpage.HeaderPageUtils;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.ToastUtil;
import android.support.v7.widget.LinearLayoutManager;
import com.belrebex.core.session.CoreSession;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.letter.SectionIndexer;
import com.belrebex.qoffice.manager.ContactsManager;
import com.belrebex.qoffice.biz.contacts.model.ShortNumUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.shortnum.adapter.FrequentShortNumAdapter;
import com.belrebex.qoffice.biz.contacts.shortnum.adapter.UserContactAdapter;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.utils.CallUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortNumListFragment extends BaseFragment implements HeaderPageListener, UserContactAdapter.OnUserClickListener {

    @BindView(com.belrebex.bgcy.R.id.bladeview)
    LetterView letter;
    @BindView(R.id.list_view)
    ListView mContactListView;
    @BindView(com.belrebex.bgcy.R.id.selecttext)
    TextView mSelectView;
    @BindView(R.id.no_record_emptyview)
    StandardEmptyView emptyView;
    /**
     * Not bound by ButterKnife; it lives in the list footer and is set in initViews, so
     * refreshList must not run before that.
     */
    TextView memberCountView;

    private SectionIndexer indexer;
    private UserContactAdapter contactAdapter;
    private List<UserVo> contacts = new ArrayList<>();
    private FrequentShortNumAdapter frequentAdapter;
    private List<ShortNumUserVo> frequentUsers = new ArrayList<>();
    /**
     * Read from the haveHeader argument. When false, no header is added and headerLayout stays
     * null.
     */
    private boolean showHeader;
    private View headerLayout;

    public static ShortNumListFragment newInstance(boolean showHeader) {
        ShortNumListFragment fragment = new ShortNumListFragment();
        Bundle args = new Bundle();
        args.putBoolean("haveHeader", showHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showHeader = getArguments().getBoolean("haveHeader");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.bgcy.R.layout.fragment_short_num_list, container, false);
        ButterKnife.bind(this, view);
        // initViews must follow the bind. loadUsers must follow initViews, because its callbacks
        // use emptyView, the adapter and memberCountView. The progress dialog is shown only when
        // the host is not MainActivity.
        initViews();
        loadUsers(!(getActivity() instanceof MainActivity));
        return view;
    }

    private void loadUsers(final boolean showLoading) {
        // Without an own short number, the empty view explains that and nothing is fetched, so the
        // list stays as it is, which is empty on the first load.
        if (TextUtils.isEmpty(CoreSession.getInstance().getShortNumManager().getShortNum())) {
            emptyView.setTitle(com.belrebex.bgcy.R.string.no_short_num);
            emptyView.setSubTitle(com.belrebex.bgcy.R.string.no_short_num_sub);
            return;
        }
        emptyView.setTitle(com.belrebex.bgcy.R.string.short_num_list_empty);
        emptyView.setSubTitle(com.belrebex.bgcy.R.string.short_num_list_empty_sub);

        if (showLoading) {
            showProgressDialog();
        }
        // The subscription is kept in disposables. On error the dialog is hidden, the error is
        // toasted and the list keeps its previous contents.
        disposables.add(CoreSession.getInstance().getShortNumManager().getShortNumUsers().compose(RxSchedulers.applySchedulers()).subscribeWith(new io.reactivex.observers.DisposableObserver<List<UserVo>>() {
            @Override
            public void onNext(List<UserVo> users) {
                if (showLoading) {
                    hideProgressDialog();
                }
                // Cleared before refilling, so a new emission replaces the list; an empty result
                // leaves it empty and the empty view shows.
                contacts.clear();
                if (CollectionUtils.isNotEmpty(users)) {
                    contacts.addAll(users);
                }

                refreshList();
            }

            @Override
            public void onError(Throwable t) {
                if (showLoading) {
                    hideProgressDialog();
                }
                // ErrorHandler passes a code and a message to the lambda; only the message is
                // toasted.
                ErrorHandler.handle(t, (code, message) -> ToastUtil.show(getActivity(), message));
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    private void initViews() {
        // The indexer is built over contacts before any data arrives and is rebuilt by
        // refreshList.
        indexer = new SectionIndexer(contacts);

        mContactListView.setEmptyView(emptyView);
        contactAdapter = new UserContactAdapter(getActivity(), contacts, indexer, this);
        mContactListView.setFastScrollEnabled(false);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(contactAdapter);

        letter.setLetterIndex(indexer);
        letter.bindListView(mContactListView, null);
        letter.setOnTouchingLetterFinishListener(() -> hideSelectView());

        letter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String touchedLetter) {
                if (contactAdapter != null) {
                    int section = indexer.getSectionForLetter(touchedLetter);
                    if (section >= 0) {
                        int position = indexer.getPositionForSection(section);
                        if (position >= 0) {
                            // ListView positions count header views, so the header count is added.
                            // With the frequent header present and the first B contact at index 3,
                            // setSelection gets 4. A letter with no section or position leaves the
                            // list and the bubble unchanged.
                            mContactListView.setSelection(position + mContactListView.getHeaderViewsCount());
                            mSelectView.setVisibility(View.VISIBLE);
                            mSelectView.setText(touchedLetter);
                        }
                    }
                }
            }
        });

        // Taps in the frequent row reuse the fragment's own onShortNumCall, so both lists share
        // the dial and reorder logic.
        frequentAdapter = new FrequentShortNumAdapter(getContext(), frequentUsers, new FrequentShortNumAdapter.OnShortNumClickListener() {
            @Override
            public void onShortNumCall(String uid, String name, String shortNum) {
                ShortNumListFragment.this.onShortNumCall(uid, name, shortNum);
            }
        });

        View footerView = LayoutInflater.from(getContext()).inflate(com.belrebex.bgcy.R.layout.footer_short_num_list, null);
        memberCountView = footerView.findViewById(com.belrebex.bgcy.R.id.member_size_tv);
        mContactListView.addFooterView(footerView);
        addFrequentHeader();
    }

    private void hideSelectView() {
        mSelectView.setVisibility(View.GONE);
        mSelectView.setText("");
    }

    private void addFrequentHeader() {
        if (showHeader) {
            View headerView = LayoutInflater.from(getContext()).inflate(com.belrebex.bgcy.R.layout.header_short_num_list, null);
            headerLayout = headerView.findViewById(R.id.header_layout);
            RecyclerView recyclerView = headerView.findViewById(com.belrebex.bgcy.R.id.user_recycler_view);
            // The stored users are copied into frequentUsers before the adapter is attached, so no
            // notify is needed. With none stored, the header area stays hidden until the first
            // call.
            List<ShortNumUserVo> users = ContactsManager.getInstance().getFrequentShortNumManager().getFrequentUsers();
            if (CollectionUtils.isNotEmpty(users)) {
                frequentUsers.addAll(users);
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            // horizontal list
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(frequentAdapter);
            mContactListView.addHeaderView(headerView);
        }
    }

    public void refreshList() {
        if (contactAdapter != null) {
            // The indexer is rebuilt from contacts before the adapter is notified, so rows bound
            // after the change see the new sections. The letter bar is invalidated so it redraws
            // with them.
            memberCountView.setText(contactAdapter.getCount() + "位同网同事");
            indexer.updateIndexer();
            letter.invalidate();
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canScrollAt(int deltaY) {
        // Lets the header-page container ask whether the list can still scroll by deltaY.
        return HeaderPageUtils.canScroll(mContactListView, deltaY);
    }

    @Override
    public void onShortNumCall(String uid, String name, String shortNum) {
        CallUtils.call(getActivity(), "", shortNum, name, uid);

        // move the called user to the front of the frequent list
        ShortNumUserVo userVo = new ShortNumUserVo();
        userVo.setName(name);
        userVo.setUid(uid);
        userVo.setShortNum(shortNum);
        // contains and remove rely on ShortNumUserVo.equals, so a user already listed is matched
        // by whatever that method compares. For example, [A, B, C] becomes [B, A, C] after calling
        // B, and calling D gives [D, A, B, C]; nothing here trims the list.
        if (CollectionUtils.isNotEmpty(frequentUsers) && frequentUsers.contains(userVo)) {
            frequentUsers.remove(userVo);
        }
        frequentUsers.add(0, userVo);
        // The in-memory list and the manager's store are updated separately. The header is then
        // shown because the list now holds at least one user.
        ContactsManager.getInstance().getFrequentShortNumManager().addFrequentUser(userVo);
        if (frequentAdapter != null) {
            frequentAdapter.notifyDataSetChanged();
        }
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserClick(UserVo userVo) {
        // Opens the person's detail page with the name and uid.
        PersonDetailActivity.start(getActivity(), userVo.getName(), userVo.getUid());
    }
}
