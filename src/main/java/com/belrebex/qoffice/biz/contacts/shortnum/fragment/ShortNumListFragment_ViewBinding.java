/*
 * Fills the list, empty view, letter bar and selection bubble fields of a ShortNumListFragment
 * from its root view and nulls them on unbind; memberCountView is not among them.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterView;

public class ShortNumListFragment_ViewBinding implements Unbinder {
  private ShortNumListFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, so
   * fragment_short_num_list must contain all four views.
   */
  public ShortNumListFragment_ViewBinding(ShortNumListFragment target, View source) {
    this.target = target;

    target.mContactListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mContactListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.no_record_emptyview, "field 'emptyView'", StandardEmptyView.class);
    target.letter = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.bladeview, "field 'letter'", LetterView.class);
    target.mSelectView = Utils.findRequiredViewAsType(source, com.belrebex.bgcy.R.id.selecttext, "field 'mSelectView'", TextView.class);
  }

  /**
   * A second call throws because the first call clears the target.
   */
  @Override
  public void unbind() {
    ShortNumListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactListView = null;
    target.emptyView = null;
    target.letter = null;
    target.mSelectView = null;
  }
}
