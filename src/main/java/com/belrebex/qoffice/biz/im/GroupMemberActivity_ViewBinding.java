/*
 * Wires a GroupMemberActivity to its layout. The constructor looks up each required view under the
 * given root, stores it in the activity's fields, and attaches debounced click listeners that call
 * the activity's handlers. Views that carry a listener are also kept in this object's own fields
 * so unbind can detach those listeners. unbind may run only once, because the first call clears
 * the target reference and a second call throws.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.bgcy.R;
import com.belrebex.core.widget.letter.LetterView;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private GroupMemberActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View searchView;
  private View deleteView;
  private View addView;
  private View contactView;
  private View backView;

  public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field in that error.
    target.mListViewLayout = Utils.findRequiredView(source, R.id.list_layout, "field 'mListViewLayout'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'clickSearch'");
    target.mSearchView = view;
    searchView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls clickSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    // The search box, delete icon, no-result views and add button resolve through the base
    // module's R class, while the list, title and letter ids use the app's R.
    target.mSearchText = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.et_search, "field 'mSearchText'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'mSearchDeleteView' and method 'clickDelete'");
    target.mSearchDeleteView = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    target.mSearchLayout = Utils.findRequiredView(source, R.id.et_search_layout, "field 'mSearchLayout'");
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listView, "field 'mSearchListView'", ListView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter, "field 'mLetterView'", LetterView.class);
    target.noResultView = Utils.findRequiredView(source, com.belrebex.base.R.id.no_result_view, "field 'noResultView'");
    target.noResultTV = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_no_result, "field 'noResultTV'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add, "field 'mAddView' and method 'addMember'");
    target.mAddView = view;
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    // Looked up as a plain View so the listener can be attached, then cast separately. castView
    // fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.look_detail, "field 'mContactView' and method 'clickContact'");
    target.mContactView = Utils.castView(view, R.id.look_detail, "field 'mContactView'", TextView.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContact();
      }
    });
    // The back view is bound only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    // The local copy lets the activity's fields be cleared after this.target is nulled, and the
    // null check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references into the view tree.
    target.mListViewLayout = null;
    target.mListView = null;
    target.mSearchView = null;
    target.mSearchText = null;
    target.mSearchDeleteView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mTitleView = null;
    target.mLetterView = null;
    target.noResultView = null;
    target.noResultTV = null;
    target.mAddView = null;
    target.mContactView = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    addView.setOnClickListener(null);
    addView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
