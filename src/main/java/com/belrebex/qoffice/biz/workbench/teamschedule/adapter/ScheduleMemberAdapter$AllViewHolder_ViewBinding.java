/*
 * Connects the two views of ScheduleMemberAdapter.AllViewHolder to its fields. The constructor
 * looks up title_tv from the app's resources and check_fi from the base library's resources, and
 * it fails if either view is missing or has the wrong type. unbind sets both fields back to null.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.bgcy.R;

public class ScheduleMemberAdapter$AllViewHolder_ViewBinding implements Unbinder {
  private ScheduleMemberAdapter.AllViewHolder target;

  public ScheduleMemberAdapter$AllViewHolder_ViewBinding(ScheduleMemberAdapter.AllViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_fi, "field 'checkFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    ScheduleMemberAdapter.AllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that a second unbind call throws instead of running
    // twice.
    this.target = null;

    target.titleTv = null;
    target.checkFi = null;
  }
}
