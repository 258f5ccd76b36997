/*
 * Looks up WorkCircleActivity's views by id in a given root and assigns them to its fields. Clicks
 * on the add, send and smile views go to addCircle, sendComment and toggleSmilePanel through
 * debouncing listeners. The three clickable views are kept so that unbind can detach their
 * listeners. unbind then nulls every bound field and works only once.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.bgcy.R;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;

public class WorkCircleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private WorkCircleActivity target;

  /**
   * These three views are held only so unbind can clear their click listeners.
   */
  private View viewAddCircle;

  private View viewCommentSend;

  private View viewCommentSmile;

  /**
   * The findRequiredView calls fail when an id is missing from source; the text argument names the
   * field or method for that error.
   */
  public WorkCircleActivity_ViewBinding(final WorkCircleActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottomContainer, "field 'mBottomContainer'");
    target.mEdComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEdComment'", EditText.class);
    // One lookup serves both the mFiAddCircle field and the addCircle click handler.
    view = Utils.findRequiredView(source, R.id.add_circle, "field 'mFiAddCircle' and method 'addCircle'");
    target.mFiAddCircle = Utils.castView(view, R.id.add_circle, "field 'mFiAddCircle'", FontIcon.class);
    viewAddCircle = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the publish
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCircle();
      }
    });
    target.chvEmoji = Utils.findRequiredViewAsType(source, R.id.chv_emoji, "field 'chvEmoji'", CommonHintView.class);
    target.vpEmoji = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'vpEmoji'", ViewPager.class);
    target.rlSmile = Utils.findRequiredViewAsType(source, R.id.rl_smile, "field 'rlSmile'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_root, "field 'mRoot'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_circle, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tiv_mask, "field 'mTipsView'", TipsView.class);
    // The send and smile views have no field; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'sendComment'");
    viewCommentSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_smile, "method 'toggleSmilePanel'");
    viewCommentSmile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSmilePanel();
      }
    });
  }

  @Override
  public void unbind() {
    WorkCircleActivity target = this.target;
    // A second call fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomContainer = null;
    target.mEdComment = null;
    target.mFiAddCircle = null;
    target.chvEmoji = null;
    target.vpEmoji = null;
    target.rlSmile = null;
    target.mRoot = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mTipsView = null;

    // Detaching the listeners drops their references to the activity.
    viewAddCircle.setOnClickListener(null);
    viewAddCircle = null;
    viewCommentSend.setOnClickListener(null);
    viewCommentSend = null;
    viewCommentSmile.setOnClickListener(null);
    viewCommentSmile = null;
  }
}
