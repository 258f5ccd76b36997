/*
 * ButterKnife binding for StatusHolder: the constructor finds the frame by id in the source view
 * and assigns it, and unbind clears it exactly once.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.bgcy.R;

public class StatusHolder_ViewBinding implements Unbinder {
  private StatusHolder target;

  public StatusHolder_ViewBinding(StatusHolder target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StatusHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
  }
}
