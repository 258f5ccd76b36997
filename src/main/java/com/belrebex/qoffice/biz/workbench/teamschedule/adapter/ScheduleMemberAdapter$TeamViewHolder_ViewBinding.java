/*
 * Connects the title, edit and check views of ScheduleMemberAdapter.TeamViewHolder to its fields.
 * title_tv and edit_fi come from the app's resources and check_fi from the base library's, and
 * each lookup fails if the view is missing or has the wrong type. unbind nulls all three fields
 * and throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.bgcy.R;

public class ScheduleMemberAdapter$TeamViewHolder_ViewBinding implements Unbinder {
  private ScheduleMemberAdapter.TeamViewHolder target;

  public ScheduleMemberAdapter$TeamViewHolder_ViewBinding(ScheduleMemberAdapter.TeamViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
    // The holder's constructor puts a click listener on editFi right after binding, so this lookup
    // must succeed before that listener is attached.
    target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_fi, "field 'checkFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    ScheduleMemberAdapter.TeamViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.editFi = null;
    target.checkFi = null;
  }
}
