/*
 * The work page fragment, acting as both the presenter's view and the cards' callback.
 * onCreateView binds the views, shares the cards list with the adapter, attaches the presenter,
 * and starts every load. The presenter then calls the show methods, which fill the header text
 * views or change the cards list and notify the adapter. Cards are tracked by position in that
 * list: card numbers are refreshed by index, and moving a card to the top reorders the list before
 * its new sort is saved through the presenter.
 */
package com.belrebex.qoffice.biz.work.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.adapter.HomeWorkAdapter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * The work page, MainActivity's first tab: the user's counts, recommendations, notices and car
 * order above the org's cards. Pulling down reloads the cards; holding a card moves it to the top.
 */
public class HomeWorkFragment extends BaseFragment implements HomeWorkView, WorkCallback {

    @BindView(R.id.tv_unread)
    TextView unreadView;
    @BindView(R.id.tv_todo)
    TextView todoView;
    @BindView(R.id.tv_recommend)
    TextView recommendView;
    @BindView(R.id.tv_notices)
    TextView noticesView;
    @BindView(R.id.tv_car_order)
    TextView carOrderView;
    @BindView(R.id.admin_layout)
    View adminLayout;
    @BindView(R.id.tv_save_progress)
    View saveProgressView;
    @BindView(R.id.srl_work)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_work)
    RecyclerView cardList;

    private final HomeWorkPresenter presenter = new HomeWorkPresenter();
    /**
     * Owned here and handed to the adapter by reference. Every change to it must be followed by an
     * adapter notify call.
     */
    private final List<HomeCardVo> cards = new ArrayList<>();
    private HomeWorkAdapter adapter;
    private TextView statusView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built once and reused as the status row's content. Its text is switched between the
        // empty and error messages.
        statusView = (TextView) inflater.inflate(R.layout.view_work_status, null);
        adapter = new HomeWorkAdapter(getActivity(), cards, this, statusView);
        cardList.setLayoutManager(new LinearLayoutManager(getContext()));
        cardList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(presenter::reloadHome);
        // Attached before the loads start, so that results can reach this view.
        presenter.attachView(this);
        presenter.loadHome();
        presenter.loadUnreadCount();
        presenter.loadTodoCount();
        presenter.loadRecommendations();
        presenter.loadNews();
        presenter.loadNotices();
        presenter.loadCarOrder();
        presenter.loadAdminPermission();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before ButterKnife unbinds the views.
        presenter.detachView();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showHomeWork(HomeWorkVo home) {
        // The list is replaced in place, because the adapter holds this same list object.
        cards.clear();
        if (home != null && home.getCards() != null) {
            cards.addAll(home.getCards());
        }
        // Set before the notify call, so that a home with no cards shows the empty message in the
        // status row.
        statusView.setText(R.string.work_empty);
        adapter.notifyDataSetChanged();
        // Runs after the notify call. Each data card's number is requested by its current position
        // so refreshCardAt can update that row. For example, cards of types 1, 2, 2 ask for
        // positions 1 and 2.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getType() == HomeCardVo.TYPE_DATA) {
                presenter.refreshCardNum(i, cards.get(i));
            }
        }
    }

    @Override
    public void showUnreadCount(Integer count) {
        unreadView.setText(getString(R.string.work_unread, count));
    }

    @Override
    public void showTodoCount(Integer count) {
        todoView.setText(getString(R.string.work_todo, count));
    }

    @Override
    public void showRecommendations(List<RecommendData> list) {
        List<String> names = new ArrayList<>();
        for (RecommendData data : list) {
            names.add(data.getName());
        }
        // The recommendation names are joined in list order with the ideographic comma.
        recommendView.setText(getString(R.string.work_recommend, TextUtils.join("、", names)));
    }

    @Override
    public void showNews() {
        // Only the rows holding news cards are redrawn. This is what lets their holders load the
        // feed again.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getType() == HomeCardVo.TYPE_NEWS) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showNotices() {
        // Reads the notices from shared preferences under "notice_data" rather than from a method
        // argument.
        WorkNotice[] notices = SharePrefsManager.getInstance().getBean("notice_data", WorkNotice[].class);
        List<String> titles = new ArrayList<>();
        for (WorkNotice notice : notices) {
            titles.add(notice.getTitle());
        }
        noticesView.setText(getString(R.string.work_notices, TextUtils.join("\n", titles)));
    }

    @Override
    public void showCarOrder(CurrentCarOrderVO order) {
        // Hidden when there is no order; the text is filled only for a real order.
        carOrderView.setVisibility(order == null ? View.GONE : View.VISIBLE);
        if (order != null) {
            carOrderView.setText(getString(R.string.work_car_order, order.getStatus(), order.getDestination()));
        }
    }

    @Override
    public void showAdminFlag(boolean isAdmin) {
        adminLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_save_admin)
    void saveAdmin() {
        presenter.saveAdminConfig();
    }

    @Override
    public void onAdminSaved() {
        showToast(getString(R.string.work_admin_saved));
    }

    @Override
    public void showLoadError(boolean error) {
        // A false flag changes nothing. The error text appears only while there are no cards,
        // since only then does the status row show.
        if (error) {
            statusView.setText(R.string.work_load_error);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshCardAt(int cardPosition) {
        adapter.notifyItemChanged(cardPosition);
    }

    @Override
    public void hideSaveProgress() {
        saveProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onDataClick(HomeCardVo card) {
        // indexOf compares by reference, because HomeCardVo does not override equals. The position
        // is therefore that of this very card object.
        presenter.updateCardNumber(cards.indexOf(card), card);
    }

    @Override
    public void onCardMoveToTop(HomeCardVo card) {
        // Takes one less than the first card's sort, so the card sorts ahead of it. For example, a
        // first sort of 5 gives 4. A card that is already first simply lowers its own sort by one.
        card.setSort(cards.get(0).getSort() - 1);
        // Removed and reinserted at 0 before redrawing, so the list order matches the new sort.
        cards.remove(card);
        cards.add(0, card);
        adapter.notifyDataSetChanged();
        // The progress view shows until the presenter calls hideSaveProgress.
        saveProgressView.setVisibility(View.VISIBLE);
        presenter.saveCardOrder(card);
    }
}
