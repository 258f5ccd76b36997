/*
 * Shows the signed-in user's pedometer profile (goal, gender, height, weight) and lifetime totals,
 * and lets the user edit that profile. The profile comes from PedometerManager, and the totals
 * come from a TotalInfo bean cached in shared preferences; showProfileInfo and showTotalInfo draw
 * them. Tapping a row opens GoalActivity or PickerActivity. The picker reports back through
 * onValuePicked, which submits the value through PedometerInfoService on an IO thread. Back on the
 * main thread, saveValue updates the shared profile object, caches the value and redraws the rows.
 * The host activity pushes goal changes in through updateGoal.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.AccountManager;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.qoffice.event.EventConstant;
import com.belrebex.base.qoffice.event.EventConstantExt;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.pedometer.manager.PedometerDataManager;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.TotalInfo;
import com.belrebex.pedometer.model.TotalInfoVo;
import com.belrebex.router.service.PedometerInfoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements PickerActivity.PickerListener so that the picker this fragment launches can hand the
 * chosen value back to onValuePicked.
 */
public class PedometerInfoFragment extends BaseFragment implements PickerActivity.PickerListener {
    private Unbinder unbinder;
    @BindView(R.id.iv_sender_avatar)
    AvatarImageView mIvSenderAvatar;
    @BindView(R.id.txt_name)
    TextView mTxtName;

    @BindView(R.id.txt_total_calorie)
    TextView mTxtTotalCalorie;
    @BindView(R.id.txt_cal_unit)
    TextView mTxtCalUnit;
    @BindView(R.id.txt_total_day)
    TextView mTxtTotalDay;

    @BindView(R.id.txt_total_kilometer)
    TextView mTxtTotalKilometer;
    @BindView(R.id.txt_kil_unit)
    TextView mTxtKilUnit;

    @BindView(R.id.txt_goal)
    TextView mTxtGoal;
    @BindView(R.id.txt_gender)
    TextView mTxtGender;
    @BindView(R.id.txt_height)
    TextView mTxtHeight;
    @BindView(R.id.txt_weight)
    TextView mTxtWeight;

    private PedometerDataManager manager;
    /**
     * The profile is changed in place by saveValue and updateGoal. It is null until onCreateView
     * has run bindUserInfo, so showProfileInfo, showTotalInfo and updateGoal all need the view to
     * have been created first.
     */
    private PedometerProfile profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is obtained here, before onCreateView, because bindUserInfo reads the
        // profile from it.
        manager = PedometerManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedometer_info, container, false);
        // The views must be bound before bindUserInfo writes into them.
        unbinder = ButterKnife.bind(this, view);
        bindUserInfo();

        EventTracker.onEvent(EventConstantExt.ENTER_PEDOMETER_INFO);

        return view;
    }

    private void bindUserInfo() {

        AccountManager user = AccountManager.getInstance();
        mIvSenderAvatar.setAvatar(user.getName(), user.getUserId());
        mTxtName.setText(user.getName());


        // The profile must be assigned before showProfileInfo and showTotalInfo run, because both
        // of them dereference it.
        profile = manager.getProfile();
        showProfileInfo();

        showTotalInfo();

    }

    private void showTotalInfo() {

        // When no bean is cached under this key, the total views keep their layout text.
        TotalInfo totalInfo = SharePrefsManager.getInstance().getBean("step_total_info", TotalInfo.class);
        if (totalInfo != null) {
            // Calories depend on weight and height, and distance depends on height only. That is
            // why saveValue reruns this method after a height or weight change but not after a
            // gender change.
            TotalInfoVo totalCal = totalInfo.getTotalCal(profile.getWeight(), profile.getHeight());
            mTxtTotalCalorie.setText(totalCal.getShowData());
            mTxtCalUnit.setText(totalCal.getUnit());
            // Concatenating with a string turns the int into text; passing the int straight to
            // setText would treat it as a string resource id.
            mTxtTotalDay.setText(totalInfo.getTotalDay() + "");
            TotalInfoVo totalDistance = totalInfo.getTotalDistance(profile.getHeight());
            mTxtTotalKilometer.setText(totalDistance.getShowData());
            mTxtKilUnit.setText(totalDistance.getUnit());
        }


    }

    private void showProfileInfo() {

        mTxtGoal.setText(profile.getGoalDes());
        mTxtGender.setText(profile.getSexDes());
        mTxtHeight.setText(profile.getHeightDes());
        mTxtWeight.setText(profile.getWeightDes());
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler serves the back button and the four profile rows. Each branch returns, so only
     * one action runs per click.
     */
    @OnClick({R.id.back, R.id.ll_gender, R.id.ll_height, R.id.ll_weight, R.id.ll_goal})
    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            getActivity().finish();
            return;
        }

        if (view.getId() == R.id.ll_goal) {
            EventTracker.onEvent(EventConstantExt.CLICK_PEDOMETER_GOAL);
            GoalActivity.start(getActivity());
            return;
        }
        if (view.getId() == R.id.ll_gender) {
            // Picker type codes are 1 for gender, 2 for height and 3 for weight, and the same
            // codes select the branches in onValuePicked and saveValue. Passing this registers the
            // fragment as the listener for the result.
            PickerActivity.start(getActivity(), 1, this);
            return;
        }
        if (view.getId() == R.id.ll_height) {
            EventTracker.onEvent(EventConstant.CLICK_PEDOMETER_HEIGHT);
            PickerActivity.start(getActivity(), 2, this);
            return;
        }
        if (view.getId() == R.id.ll_weight) {
            EventTracker.onEvent(EventConstant.CLICK_PEDOMETER_WEIGHT);
            PickerActivity.start(getActivity(), 3, this);
            return;
        }
    }

    @Override
    public void onValuePicked(String value, int type) {

        // The value stays 0 for an unrecognised type, and that 0 is still submitted to the
        // service.
        int infoValue = 0;

        switch (type) {
            case 1:

                // The picked text is compared to choose between gender code 2 and code 1, and the
                // matching tracking event is sent.
                if (value.equals("")) {
                    infoValue = 2;
                    EventTracker.onEvent(EventConstant.SET_PEDOMETER_FEMALE);
                } else {
                    infoValue = 1;
                    EventTracker.onEvent(EventConstant.SET_PEDOMETER_MALE);
                }

                break;
            case 2:
                // Height and weight arrive as decimal text. Integer.parseInt throws
                // NumberFormatException for anything else, before any request is made.
                infoValue = Integer.parseInt(value);
                EventTracker.onEvent(EventConstant.SET_PEDOMETER_HEIGHT);
                break;

            case 3:
                infoValue = Integer.parseInt(value);
                EventTracker.onEvent(EventConstant.SET_PEDOMETER_WEIGHT);
                break;

        }

        // The request runs on an IO thread and its result is observed on the main thread, so
        // saveValue can touch views. The subscription is added to the inherited disposables
        // container.
        disposables.add(Router.getService(PedometerInfoService.class, "")
        .setInfoByType(infoValue, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer saved) throws Exception {
                        // The Integer the service emits, not the locally picked value, is what
                        // gets stored and shown.
                        saveValue(type, saved);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showSetError(throwable);
                    }
                }));

    }


    /**
     * Applies a confirmed value: it updates the in-memory profile, writes the value to shared
     * preferences under a key for that type, then redraws the profile rows. For example, type 2
     * with 175 sets the height to 175, stores 175 under "HEIGHT" and recomputes the totals. For an
     * unknown type the key stays null, so nothing is persisted, but the rows are still redrawn.
     */
    private void saveValue(int type, Integer value) throws Exception {

        String key = null;
        switch (type) {
            case 1:
                key = "";
                profile.setSex(value);
                break;
            case 2:
                key = "HEIGHT";
                profile.setHeight(value);
                showTotalInfo();
                break;
            case 3:
                key = "WEIGHT";
                profile.setWeight(value);
                showTotalInfo();
                break;
        }

        if (key != null) {
            SharePrefsManager.getInstance().putInt(key, value.intValue());
        }
        showProfileInfo();
    }

    private void showSetError(Throwable e) throws Exception {
        ToastUtil.show(getContext(), R.string.pedometer_set_value_error);
    }


    /**
     * Called by PedometerMainActivity when a StepUpdateEvent arrives. Only the goal row is
     * redrawn, because showTotalInfo uses only height and weight.
     */
    public void updateGoal(int goal) {
        profile.setGoal(goal);
        mTxtGoal.setText(profile.getGoalDes());
    }
}
