/*
 * Extends AppBaseActivity with a back-view close, an optional presenter and small UI shortcuts.
 * onCreate asks createPresenter for a presenter and attaches the activity to it as its view, and
 * onDestroy detaches it again. onPostCreate applies getBackgroundColor to the window.
 */
package com.belrebex.base.core.widget.swipeback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.BaseView;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.bgcy.R;

/**
 * Base of the screens that close with a back view: a click on the view with id back finishes them.
 */
public abstract class SwipeBackActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Wires the content view that the screen set: its back view closes it through onClick.
     */
    public void initContentView() {
        // findViewById only finds views already set, so this must run after setContentView; a
        // layout without a back view is left unchanged.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public void showKeyboard(Context context, View view) {
        DensityUtil.showSoftInput(context, view);
    }

    private BasePresenter presenter;

    /**
     * The screen's presenter, attached to it in onCreate; null keeps the screen without one.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast requires any subclass that returns a presenter to implement BaseView;
            // otherwise a ClassCastException is thrown here.
            presenter.attachView((BaseView) this);
        }
    }

    @Override
    protected void onDestroy() {
        // createPresenter may return null, so both ends of the lifecycle check for a presenter
        // first.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and the restored state, so the color replaces the
        // theme's window background. Because 0 means keep the theme, a fully transparent color
        // can't be set this way.
        if (getBackgroundColor() != 0) {
            getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
    }

    /**
     * The window's color behind the screen; 0 keeps the theme's.
     */
    protected int getBackgroundColor() {
        return 0;
    }

    /**
     * Runs after a screen handled a click on its back view: the keyboard goes away.
     */
    public void afterBackPressed() {
        hideKeyboard();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    /**
     * Shows or hides the progress dialog.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }
}
