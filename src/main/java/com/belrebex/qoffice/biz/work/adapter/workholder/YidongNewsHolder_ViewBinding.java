/*
 * ButterKnife binding that resolves YidongNewsHolder's pager, title, current and total text views
 * by id, then nulls them once on unbind. It implements Unbinder directly because the holder has no
 * bound superclass.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class YidongNewsHolder_ViewBinding implements Unbinder {
  private YidongNewsHolder target;

  public YidongNewsHolder_ViewBinding(YidongNewsHolder target, View source) {
    this.target = target;

    // view_pager and tv_title come from the base module's R, and tv_current and tv_total from the
    // app module's R, matching the holder's annotations.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.tv_total, "field 'mTvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    YidongNewsHolder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvTitle = null;
    target.mTvCurrent = null;
    target.mTvTotal = null;
  }
}
