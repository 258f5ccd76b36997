/*
 * ButterKnife binding for ThreeViewHolder, layered on the BaseSceneHolder binding. The constructor
 * lets the parent bind its own fields first, then resolves each of the twelve holder views by id
 * in the source view. findRequiredViewAsType fails if any view is absent or of the wrong class.
 * unbind nulls the same fields and then delegates to the parent.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class ThreeViewHolder_ViewBinding extends BaseSceneHolder_ViewBinding {
  private ThreeViewHolder target;

  public ThreeViewHolder_ViewBinding(ThreeViewHolder target, View source) {
    // super runs first, as Java requires, so the inherited views are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    // tv_name is resolved from the base module's R, matching the holder's annotation, while every
    // other id here comes from the app module's R.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLlDataContainer = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.ll_data_container, "field 'mLlDataContainer'", LinearLayout.class);
    target.mSdvBg1 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.sdv_bg1, "field 'mSdvBg1'", SimpleDraweeView.class);
    target.mSdvIcon1 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.sdv_icon1, "field 'mSdvIcon1'", SimpleDraweeView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_name1, "field 'mTvName1'", TextView.class);
    target.mSdvBg2 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.sdv_bg2, "field 'mSdvBg2'", SimpleDraweeView.class);
    target.mSdvIcon2 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.sdv_icon2, "field 'mSdvIcon2'", SimpleDraweeView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mLlShortcutContainer2 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.ll_shortcut_container2, "field 'mLlShortcutContainer2'", LinearLayout.class);
    target.mLlShortcutContainer1 = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.ll_shortcut_container1, "field 'mLlShortcutContainer1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThreeViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails fast instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNumber = null;
    target.mTvDesc = null;
    target.mLlDataContainer = null;
    target.mSdvBg1 = null;
    target.mSdvIcon1 = null;
    target.mTvName1 = null;
    target.mSdvBg2 = null;
    target.mSdvIcon2 = null;
    target.mTvName2 = null;
    target.mLlShortcutContainer2 = null;
    target.mLlShortcutContainer1 = null;

    // The parent is cleared last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
