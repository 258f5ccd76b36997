/*
 * Screen with one switch that controls whether the user's steps take part in the ranking. onCreate
 * shows a progress dialog and loads the current status from PedometerManager; the result sets the
 * switch and is cached under "pedometerAddRank". Turning the switch on submits at once, while
 * turning it off first asks for confirmation and then either submits or flips the switch back.
 * Both programmatic setChecked calls detach the listener first, so they do not trigger another
 * submission. A successful submit posts an AddRankEvent and updates the cache.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.qoffice.event.EventConstantExt;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.pedometer.event.AddRankEvent;
import com.belrebex.pedometer.manager.PedometerManager;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

public class PedometerSettingActivity extends AppBaseActivity {
    @BindView(R.id.add_rank)
    SwitchButton mAddRank;

    public static void start (Context context) {
        Intent intent = new Intent(context, PedometerSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_setting);
        ButterKnife.bind(this);
        initBack();
        showProgressDialog();

        disposables.add(PedometerManager.getInstance().getAddRankStatus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        onAddRankLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }
                }));

        // The listener is attached right away, so toggling the switch before the status has loaded
        // submits directly.
        mAddRank.setOnCheckedChangeListener((buttonView, isChecked) -> onAddRankChanged(buttonView, isChecked));
    }

    private void onAddRankLoaded (Boolean result) throws Exception {
        // Detaching the listener keeps setChecked from being treated as a user change, which would
        // otherwise send a new submission.
        mAddRank.setOnCheckedChangeListener(null);
        mAddRank.setChecked(result);
        mAddRank.setOnCheckedChangeListener(this::onAddRankChanged);
        SharePrefsManager.getInstance().putBoolean("pedometerAddRank", result.booleanValue());
        hideProgressDialog();
    }

    /**
     * On a load failure the dialog is dismissed and the switch keeps its layout state.
     */
    private void onLoadError (Throwable throwable) throws Exception {
        hideProgressDialog();
        ToastUtil.show(this, "");
    }

    private void onAddRankChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            EventTracker.onEvent(EventConstantExt.CLOSE_PEDOMETER_RANK);

            // Confirming submits false behind a progress dialog; cancelling turns the switch back
            // on through revertChecked.
            DialogUtils.showConfirm(this, "选择不加入排行榜，其他人将不会看到您的步数及排行", () -> revertAddRank(), () -> revertChecked(isChecked));
        } else {
            EventTracker.onEvent(EventConstantExt.OPEN_PEDOMETER_RANK);

            // Turning the switch on needs no confirmation and is submitted straight away.
            submitAddRank(true);
        }
    }

    private void revertAddRank() {
        showProgressDialog();
        submitAddRank(false);

    }

    private void revertChecked (boolean isChecked) {
        mAddRank.setOnCheckedChangeListener(null);
        // Receives the false value from the cancelled dialog, so it turns the switch back on
        // without firing onAddRankChanged.
        mAddRank.setChecked(!isChecked);
        mAddRank.setOnCheckedChangeListener(this::onAddRankChanged);
    }

    private void submitAddRank(final boolean addRank) {
        // addRank is captured so that onSubmitResult knows which state was requested.
        disposables.add(PedometerManager.getInstance().setAddRank(addRank)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        onSubmitResult(addRank, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onSubmitError(throwable);
                    }
                }));
    }

    private void onSubmitResult(boolean addRank, Integer result) throws Exception {
        hideProgressDialog();
        // A result of 0 counts as success: the event is posted and the cache updated. Any other
        // code only shows a toast and leaves the switch where the user put it.
        if (result.intValue() != 0) {
            ToastUtil.show(this, "");
        } else {
            EventBus.getDefault().post(new AddRankEvent(addRank));
            SharePrefsManager.getInstance().putBoolean("pedometerAddRank", addRank);
        }
    }

    /**
     * On a network or stream error the dialog is dismissed and a toast is shown; the cache is left
     * unchanged.
     */
    private void onSubmitError (Throwable throwable) throws Exception {
        hideProgressDialog();
        ToastUtil.show(this, "");
    }
}
