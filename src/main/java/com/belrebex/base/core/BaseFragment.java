/*
 * Gives fragments a lazily built, non-cancelable progress dialog and a CompositeDisposable. Both
 * are released in onDestroy. Unlike the activity version, nothing here is posted to the UI thread,
 * so these methods must be called on the main thread.
 */
package com.belrebex.base.core;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: a progress dialog and the subscriptions that end with the fragment.
 */
public class BaseFragment extends Fragment {

    protected CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        // A detached fragment has no activity to host the dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is hidden before the subscriptions are disposed and before the superclass is
        // destroyed.
        hideProgressDialog();
        disposables.dispose();
        super.onDestroy();
    }
}
