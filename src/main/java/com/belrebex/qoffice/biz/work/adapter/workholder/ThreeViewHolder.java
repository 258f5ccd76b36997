/*
 * Fills a card that has a headline data block and two shortcut slots from a HomeCardVo. bindData
 * first applies the card-level binding inherited from BaseSceneHolder. It then passes the first
 * WorkData entry and the callback to bindWorkData, and feeds the shortcuts at indexes 0 and 1 to
 * bindShortcut for the first and second slot views. The activity is stored in the inherited field.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.ArrayList;
import java.util.List;

public class ThreeViewHolder extends BaseSceneHolder {

    @BindView(com.belrebex.base.R.id.tv_name)
    TextView          mTvName;
    @BindView(R.id.tv_number)
    TextView          mTvNumber;
    @BindView(R.id.tv_desc)
    TextView          mTvDesc;
    @BindView(R.id.ll_data_container)
    LinearLayout      mLlDataContainer;
    @BindView(R.id.sdv_bg1)
    SimpleDraweeView  mSdvBg1;
    @BindView(R.id.sdv_icon1)
    SimpleDraweeView  mSdvIcon1;
    @BindView(R.id.tv_name1)
    TextView          mTvName1;
    @BindView(R.id.sdv_bg2)
    SimpleDraweeView  mSdvBg2;
    @BindView(R.id.sdv_icon2)
    SimpleDraweeView  mSdvIcon2;
    @BindView(R.id.tv_name2)
    TextView          mTvName2;
    @BindView(R.id.ll_shortcut_container2)
    LinearLayout      mLlShortcutContainer2;
    @BindView(R.id.ll_shortcut_container1)
    LinearLayout      mLlShortcutContainer1;
    /**
     * Passed unchanged to bindWorkData on every bind.
     */
    private WorkCallback callback;

    public ThreeViewHolder(View view, Activity activity, WorkCallback callback) {
        super(view);
        this.activity = activity;
        this.callback = callback;
    }

    public void bindData(HomeCardVo homeCardVo) {
        bindCard(homeCardVo);
        List<WorkData> dataList = homeCardVo.getDatas();
        // With no data entries the data block keeps whatever an earlier bind left, while the
        // shortcuts are still processed; entries after the first are ignored.
        if (!CollectionUtils.isEmpty(dataList)) {
            WorkData workData = dataList.get(0);
            bindWorkData(workData, mTvName, mTvNumber, mTvDesc, mLlDataContainer, homeCardVo, callback);
        }

        ArrayList<Shortcut> shortcutList = homeCardVo.getShortCuts();
        // An empty shortcut list returns before either slot is touched, so both slots keep their
        // previous content.
        if (CollectionUtils.isEmpty(shortcutList)) {
            return;
        }

        // Index 1 is requested even when the list holds a single item; how that case is handled
        // rests with getShortcut and bindShortcut.
        Shortcut shortcut = getShortcut(shortcutList, 0);
        bindShortcut(shortcut, mSdvBg1, mSdvIcon1, mTvName1, mLlShortcutContainer1, homeCardVo.getName());
        shortcut = getShortcut(shortcutList, 1);
        bindShortcut(shortcut, mSdvBg2, mSdvIcon2, mTvName2, mLlShortcutContainer2, homeCardVo.getName());
    }
}
