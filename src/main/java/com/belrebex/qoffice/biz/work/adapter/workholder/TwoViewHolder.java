/*
 * Binds a card made only of two shortcut slots. After the inherited card-level binding, the
 * shortcuts at indexes 0 and 1 go to the first and second sets of background, icon, name and
 * container views. Each call also receives the card's name.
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
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;

public class TwoViewHolder extends BaseSceneHolder {

    @BindView(R.id.sdv_bg1)
    SimpleDraweeView mSdvBg1;
    @BindView(R.id.sdv_icon1)
    SimpleDraweeView mSdvIcon1;
    @BindView(R.id.tv_name1)
    TextView         mTvName1;
    @BindView(R.id.ll_shortcut_container1)
    LinearLayout     mLlShortcutContainer1;
    @BindView(R.id.sdv_bg2)
    SimpleDraweeView mSdvBg2;
    @BindView(R.id.sdv_icon2)
    SimpleDraweeView mSdvIcon2;
    @BindView(R.id.tv_name2)
    TextView         mTvName2;
    @BindView(R.id.ll_shortcut_container2)
    LinearLayout     mLlShortcutContainer2;

    /**
     * Unlike the three-slot holder, no callback is taken; only the activity is stored in the
     * inherited field.
     */
    public TwoViewHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    public void bindData(HomeCardVo model) {
        bindCard(model);
        ArrayList<Shortcut> shortcutList = model.getShortCuts();
        // An empty shortcut list leaves both slots as an earlier bind left them.
        if (CollectionUtils.isEmpty(shortcutList)) {
            return;
        }
        // Index 1 is requested even for a one-item list; that case rests with getShortcut.
        Shortcut shortcut = getShortcut(shortcutList, 0);
        bindShortcut(shortcut, mSdvBg1, mSdvIcon1, mTvName1, mLlShortcutContainer1, model.getName());
        shortcut = getShortcut(shortcutList, 1);
        bindShortcut(shortcut, mSdvBg2, mSdvIcon2, mTvName2, mLlShortcutContainer2, model.getName());
    }
}
