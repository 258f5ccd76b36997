/*
 * Lists, page by page, the users returned by the praise-me query for one timestamp. onCreate reads
 * the timestamp extra, builds the recycler and requests page 0; each response is appended to the
 * adapter on the main thread, and the load-more callback asks for the next page only while the
 * last page was full. Both success and failure reset the list's loading flag and switch between
 * the list and the empty view.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.exception.ExceptionHelper;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.PraiseMeUser;
import com.belrebex.pedometer.rank.adapter.PraiseMeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PraiseMeActivity extends AppBaseActivity implements AutoLoadRecyclerView.OnLoadMoreListener {

    @BindView(R.id.list_view)
    AutoLoadRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    StandardEmptyView mStandardEmptyView;

    private PraiseMeAdapter adapter;

    private Unbinder unbinder;

    /**
     * Zero-based index of the next page to request; it only advances on success, so a failed page
     * is requested again on the next load-more.
     */
    private int page = 0;

    private boolean hasMore;
    /**
     * Stays 0 when the starting intent has no timestamp extra.
     */
    private long timestamp = 0L;

    public static void start(Context context, long timestamp) {
        Intent intent = new Intent(context, PraiseMeActivity.class);
        intent.putExtra("timestamp", timestamp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_me);
        unbinder = ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PraiseMeAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreListener(this);
        timestamp = getIntent().getLongExtra("timestamp", 0L);
        loadPage();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.c_dark);
    }

    private void loadPage() {
        // The request runs on the io scheduler with results handled on the main thread; the
        // subscription joins disposables.
        disposables.add(PedometerManager.getInstance().getPraiseMeList(timestamp, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageLoaded, this::onLoadError));
    }

    private void onPageLoaded(List<PraiseMeUser> users) throws Exception {

        adapter.addData(users);

        // E.g. a first response of 200 users sets page to 1 and hasMore true; a later response of
        // 57 sets hasMore false, so further scrolling loads nothing. A last page of exactly 200
        // costs one more request that returns fewer.
        page++;
        // a full page means more entries may follow
        if (users.size() == 200) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        updateEmptyState();
        // Clearing the loading flag, here and on error, lets the recycler call onLoadMore again.
        mRecyclerView.setLoading(false);
    }

    private void onLoadError(Throwable e) throws Exception {
        ToastUtil.show(PraiseMeActivity.this, ExceptionHelper.getErrorMessage(PraiseMeActivity.this, (Exception) e));
        updateEmptyState();
        mRecyclerView.setLoading(false);
    }

    private void updateEmptyState() {
        // Returns early if any of the adapter or views is null.
        if (adapter == null || mRecyclerView == null || mStandardEmptyView == null) {
            return;
        }
        if (adapter.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mStandardEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mStandardEmptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onLoadMore() {
        // hasMore is false until a full page arrives, so load-more before the first response does
        // nothing.
        if (hasMore) {
            loadPage();
        }
    }
}
