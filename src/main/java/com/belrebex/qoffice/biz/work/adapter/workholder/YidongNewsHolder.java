/*
 * Shows a looping, auto-advancing pager of news items read from a JSON string kept in shared
 * preferences under "yidong_news". loadNews sizes the row to 200dp when that string exists and to
 * zero height when it does not. It then parses the string and has buildPages turn the "toplist"
 * entries into models and clickable image pages. A LooperPagerAdapter wraps the pages, and a page
 * listener keeps the title and position counter in step. A runnable posted through ThreadUtil
 * advances the pager until the activity is destroyed or finishing. The listener, buildPages and
 * the scroll task share the models list and currentPage.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.component.utils.ThreadUtil;
import com.belrebex.component.widget.adapter.LooperPagerAdapter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.work.model.YidongNews;
import com.belrebex.qoffice.biz.work.model.YidongNewsModel;

import java.util.ArrayList;
import java.util.List;

public class YidongNewsHolder extends RecyclerView.ViewHolder {

    @BindView(com.belrebex.base.R.id.view_pager)
    ViewPager mViewPager;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView  mTvTitle;
    @BindView(R.id.tv_current)
    TextView  mTvCurrent;
    @BindView(R.id.tv_total)
    TextView  mTvTotal;

    private Activity         activity;
    private View             rootView;
    /**
     * buildPages rebuilds this on every load. The page listener indexes it by real position, so it
     * must hold one entry per page, in page order.
     */
    private List<YidongNewsModel> models      = new ArrayList<>();
    /**
     * Raw pager position, not a news index. It keeps growing as the pager advances, starts again at
     * 0 with each new adapter, and is reduced modulo the real count only for display.
     */
    private int               currentPage = 0;

    public YidongNewsHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        this.rootView = view;

        ButterKnife.bind(this, view);
    }

    public void loadNews() {
        String content = SharePrefsManager.getInstance().getString("yidong_news");
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (!TextUtils.isEmpty(content)) {
            // Any stored string reserves a full-width row 200dp tall, even when parsing then
            // yields nothing or no pages.
            layoutParams.height = DensityUtil.dp2px(200);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
            YidongNews response = JsonUtil.fromJson(content, YidongNews.class);
            // A null parse result returns here without touching the pager.
            if (response == null) {
                return;
            }
            // buildPages also replaces models and sets the first title and counter before the
            // pager changes.
            List<View> newsPages = buildPages(response);
            // A listener of an earlier bind reads the rebuilt models by its own page count.
            mViewPager.clearOnPageChangeListeners();
            // Returns without a new adapter or listener when no item passed the filter.
            if (newsPages.size() == 0) {
                return;
            }
            LooperPagerAdapter adapter = new LooperPagerAdapter(newsPages);
            mViewPager.setAdapter(adapter);
            // The scroll task increments this value, so it is realigned with the fresh adapter
            // before any tick.
            currentPage = 0;
            // The total sits beside the current index, e.g. "2" and "/5".
            mTvTotal.setText("/" + newsPages.size());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeping the raw position lets a manual swipe and the timer continue from the
                    // same place.
                    currentPage = position;
                    // The modulo maps a raw loop position to an item: with 3 items, position 7
                    // gives index 1, shown as "2".
                    mTvTitle.setText(models.get(position % adapter.getRealCount()).getTitle());
                    mTvCurrent.setText((position % adapter.getRealCount() + 1) + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // A single page is never auto-scrolled.
            if (newsPages.size() > 1) {
                startAutoScroll();
            }
        } else {
            // With no stored news the row collapses to zero height, which hides it while it stays
            // in the list.
            layoutParams.height = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }
    }

    // Advances the pager every five seconds while the activity is alive
    private Runnable autoScrollTask = this::scrollToNext;

    /**
     * Cancels any pending tick before posting the next one 5000 ms later.
     */
    private void startAutoScroll() {
        ThreadUtil.removeCallbacks(autoScrollTask);
        ThreadUtil.postDelayed(autoScrollTask, 5000);
    }

    private void stopAutoScroll() {
        ThreadUtil.removeCallbacks(autoScrollTask);
    }

    public boolean isActivityDestroyed() {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices fall back
        // to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    /**
     * Each tick moves one page forward and reschedules itself. Once the pager is null or the
     * activity has ended, the tick cancels instead, which ends the chain.
     */
    private void scrollToNext() {
        if (mViewPager != null && !isActivityDestroyed()) {
            // currentPage grows without wrapping; the looping adapter and the listener's modulo
            // turn it into an item.
            currentPage++;
            mViewPager.setCurrentItem(currentPage);
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Fills models and returns one inflated page per model, in the same order.
     */
    private List<View> buildPages(YidongNews response) {
        List<View> result = new ArrayList<>();
        // Clearing first keeps items from an earlier load out of the new list.
        models.clear();
        for (YidongNews.NodeBeanX.ListBean listBean : response.getNode().getList()) {
            // Only list entries named "toplist" contribute. Each node's properties are matched by
            // name to title, id and image URL, and other names are ignored.
            if ("toplist".equals(listBean.getName())) {
                for (YidongNews.NodeBeanX.ListBean.NodeBean nodeBean : listBean.getNode()) {
                    YidongNewsModel model = new YidongNewsModel();
                    for (YidongNews.NodeBeanX.ListBean.NodeBean.PropertyBeanX propertyBean : nodeBean.getProperty()) {
                        if ("newstitle".equals(propertyBean.getName())) {
                            model.setTitle(propertyBean.getValue());
                        } else if ("newsid".equals(propertyBean.getName())) {
                            model.setId(propertyBean.getValue());
                        } else if ("imageurl".equals(propertyBean.getName())) {
                            model.setImageUrl(propertyBean.getValue());
                        }
                    }
                    // Models that fail enable() are dropped and get no page.
                    if (model.enable()) {
                        models.add(model);
                    }
                }
            }
        }
        // Shows the first item at once, because the page listener is added only after the adapter
        // is set.
        if (models.size() > 0) {
            mTvCurrent.setText("1");
            mTvTitle.setText(models.get(0).getTitle());
        }
        // Images are decoded at screen width by 200dp, the size of the row, rather than at their
        // full source size.
        int width = DensityUtil.getScreenWidth(activity);
        int height = DensityUtil.dp2px(200);
        for (YidongNewsModel model : models) {
            // Inflated with no parent, so the pager can add the view later.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_yidong_news_item, null);
            SimpleDraweeView sdvPic = view.findViewById(R.id.sdv_pic);
            ImageRequest  request        = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(model.getImageUrl()))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            // Passing the old controller lets Fresco reuse it instead of building a fresh one.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(sdvPic.getController())
                    .setImageRequest(request)
                    .build();
            sdvPic.setController(controller);
            // The debounced listener ignores rapid repeat taps, so a quick double tap opens one
            // web view.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Opens the item in a web view, passing its id as the newsid query value.
                    CommonWebViewActivity.start(activity, "http://api.news-portal.example/news629/1/index.html?newsid=" + model.getId());
                }
            });
            result.add(view);
        }
        return result;
    }
}
