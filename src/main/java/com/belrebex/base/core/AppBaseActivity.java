/*
 * Gives every activity a shared startup and teardown. onCreate applies the status bar color, then
 * inflates getLayoutId() and binds ButterKnife views, so subclasses override those two getters
 * instead of calling setContentView. One lazily built progress dialog is reused across calls and
 * dismissed in onDestroy. Subclasses add their subscriptions to disposables, and those are
 * disposed in onDestroy before the superclass runs.
 */
package com.belrebex.base.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's activities: the layout from getLayoutId(), bound views, the status bar color,
 * a progress dialog, toasts and the subscriptions that end with the activity.
 */
public class AppBaseActivity extends AppCompatActivity {

    /**
     * Disposed in onDestroy; after that, RxJava's CompositeDisposable disposes anything added to
     * it at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero doubles as "no color", so a fully transparent status bar cannot be asked for here.
        if (getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding must follow setContentView, because ButterKnife looks the views up in the
            // inflated layout.
            ButterKnife.bind(this);
        }
    }

    /**
     * The layout set in onCreate; 0 when the activity sets its own.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * The color of the status bar; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    public void initBack() {
        // Only layouts that contain a view with id back get the finish-on-click behaviour;
        // otherwise nothing happens.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * May be called from any thread.
     */
    public void showProgressDialog() {
        // Posted to the UI thread because dialogs must be touched there; callers on worker threads
        // rely on this.
        runOnUiThread(() -> {
            // Showing a window for a finishing or destroyed activity would fail, so the request is
            // dropped instead.
            if (isActivityFinished()) {
                return;
            }
            // Built once and reused, so repeated calls show the same non-cancelable dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = getCurrentFocus();
        if (focus != null) {
            DensityUtil.hideSoftInput(this, focus);
        }
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        disposables.dispose();
        super.onDestroy();
    }

    public void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
