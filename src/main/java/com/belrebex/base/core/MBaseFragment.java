/*
 * Subscribes the fragment to the default EventBus for its whole lifetime. It registers in onCreate
 * and unregisters in onDestroy, before the BaseFragment cleanup. Subclasses need at least one
 * onEvent method, because EventBus 2 rejects subscribers with none.
 */
package com.belrebex.base.core;

import android.os.Bundle;

import com.belrebex.component.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * A BaseFragment that receives its onEvent handlers from EventBus while it exists.
 */
public class MBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event reaches the fragment while its dialog and subscriptions
        // are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
