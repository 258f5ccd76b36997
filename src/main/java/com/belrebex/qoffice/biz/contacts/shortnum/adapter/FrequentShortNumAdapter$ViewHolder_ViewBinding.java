/*
 * Fills the view fields of a FrequentShortNumAdapter.ViewHolder from its row view and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * class name.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class FrequentShortNumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FrequentShortNumAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row or the view has a different type, so the
   * row layout must contain all five views.
   */
  public FrequentShortNumAdapter$ViewHolder_ViewBinding(FrequentShortNumAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", FontIcon.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.size_tv, "field 'tvSize'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  /**
   * A second call throws, because the first call nulls the target.
   */
  @Override
  public void unbind() {
    FrequentShortNumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvSize = null;
    target.itemLayout = null;
  }
}
