/*
 * Screen for creating or editing a team schedule; the mode depends on whether the launching intent
 * carries a TeamScheduleVo. onCreate either builds a fresh schedule owned by the logged-in user in
 * the default team, or fills the form from the given one. Picker callbacks and child-activity
 * results write into the shared teamScheduleVo as the user edits. saveTeamSchedule copies the
 * remaining form fields, validates them and hands the object to TeamSchedulePresenter. The
 * presenter answers through onSaveResult: a conflict opens a dialog that retries with forceSave
 * set, and success returns the saved object to the caller with RESULT_OK.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.OptionPicker;
import com.belrebex.base.core.widget.timepicker.RemindTimePicker;
import com.belrebex.base.qoffice.event.ClickIds;
import com.belrebex.base.qoffice.events.EventIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.manager.ContactsManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.workbench.WorkbenchTeams;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.biz.workbench.widget.SelectStringView;
import com.belrebex.qoffice.biz.workbench.widget.SelectTimeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreateTeamScheduleActivity extends SwipeBackActivity implements TeamScheduleContract.CreateTeamScheduleView {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.member_view)
    SelectMemberView memberView;
    @BindView(R.id.content_et)
    LimitEditText contentEt;
    @BindView(R.id.remark_et)
    LimitEditText remarkEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.leader_view)
    SelectMemberView leaderView;
    @BindView(R.id.remind_switch_btn)
    SwitchButton remindSwitchBtn;
    @BindView(R.id.remind_layout)
    LinearLayout remindLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.remind_type_layout)
    SelectStringView remindTypeLayout;
    @BindView(R.id.select_tiem_view)
    SelectTimeView selectTimeView;
    @BindView(R.id.show_content_switch_btn)
    SwitchButton showContentSwitchBtn;
    @BindView(R.id.dept_layout)
    View deptLayout;
    @BindView(R.id.select_dept)
    View selectDept;
    @BindView(R.id.select_dept_layout)
    View selectDeptLayout;
    /**
     * Points at one of two layout fields, chosen in onCreate by whether the team has named
     * departments.
     */
    private EditText departmentEt;
    @BindView(R.id.right_tv)
    TextView rightTv;
    /**
     * The single object that the listeners write into and that saveTeamSchedule sends; onCreate
     * assigns it from the intent or creates it.
     */
    TeamScheduleVo teamScheduleVo;
    private TeamMemberDetailVo teamMemberDetail;
    private RemindTimePicker remindTimePicker;

    private OptionPicker typePicker;
    private ConfirmDialog confirmDialog;
    private TeamSchedulePresenter presenter;
    /**
     * Sent with each save; it becomes true once the user confirms the conflict dialog and is never
     * reset afterwards.
     */
    private boolean forceSave = false;
    /**
     * Set when a leader result comes back, so onBackPressed asks before discarding even if the
     * leader view reports no change.
     */
    private boolean leadersChanged = false;
    /**
     * True when the screen opened with an existing schedule; it switches the save call to
     * editSchedule and changes the texts and back behaviour.
     */
    private boolean isEdit = false;

    /**
     * The caller gets RESULT_OK with the updated TeamScheduleVo under "teamScheduleVo", or with
     * "isDelete" set when the presenter reports a deletion.
     */
    public static void startEdit(Activity activity, TeamScheduleVo teamScheduleVo, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        intent.putExtra("teamScheduleVo", teamScheduleVo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCreate(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_create_team_schedule);

        EventTracker.onEvent(EventIds.TEAM_SCHEDULE_CREATE_ENTER);

        ButterKnife.bind(this);
        presenter = new TeamSchedulePresenter(this);
        // initViews has to run before fillData, because fillData uses remindTimePicker, which is
        // created there.
        initViews();
        teamScheduleVo = (TeamScheduleVo) getIntent().getSerializableExtra("teamScheduleVo");
        // No extra means create mode, so the creator is the current user and the team is the
        // default team; otherwise the team is looked up by the schedule's team id.
        if (teamScheduleVo == null) {
            teamScheduleVo = new TeamScheduleVo();
            teamScheduleVo.setCreatorName(LoginUserInfo.getInstance().getName());
            teamScheduleVo.setCreatorUid(LoginUserInfo.getInstance().getUserId());
            teamMemberDetail = WorkbenchTeams.getDefaultTeam();
            teamScheduleVo.setTeamId(teamMemberDetail.getTeamId());
        } else {
            teamMemberDetail = WorkbenchTeams.getTeam(teamScheduleVo.getTeamId());
            fillData();
        }

        // Teams with department names get a read-only field that opens SelectDepartmentActivity,
        // and the choice returns through onActivityResult; teams without names get a free-text
        // field instead.
        if (!CollectionUtils.isEmpty(teamMemberDetail.getDepartmentNames())) {
            departmentEt = findViewById(R.id.department_et);
            selectDeptLayout.setVisibility(View.VISIBLE);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectDepartmentActivity.startForResult(CreateTeamScheduleActivity.this, teamScheduleVo.getTeamId(), teamScheduleVo.getDepartment());
                }
            };
            // Removing touch focus and the key listener keeps the keyboard away, so the field
            // changes only through the department picker.
            departmentEt.setFocusableInTouchMode(false);
            departmentEt.setKeyListener(null);
            departmentEt.setOnClickListener(onClickListener);
            selectDept.setOnClickListener(onClickListener);

        } else {
            deptLayout.setVisibility(View.VISIBLE);
            departmentEt = findViewById(R.id.dept_et);
        }

        // Shows whatever department is already stored on the schedule, in both modes.
        departmentEt.setText(teamScheduleVo.getDepartment());
    }

    private void initViews() {
        titleTv.setText(R.string.teamremind_create_team_remind);
        // Request codes 1004 and 1005 come back in onActivityResult carrying the chosen users.
        memberView.init(this, 1004, 1005);

        leaderView.setMyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(ClickIds.TEAM_SCHEDULE_SELECT_LEADER);
                EventTracker.onEvent(EventIds.TEAM_SCHEDULE_SELECT_LEADER);
                // Passes a copy of the current leaders, or null when there are none, so the picker
                // can preselect them.
                ArrayList<MemberVo> leaders = CollectionUtils.isEmpty(teamScheduleVo.getLeaders()) ? null
                        : new ArrayList<>(teamScheduleVo.getLeaders());
                SelectMemberActivity.startForResult(CreateTeamScheduleActivity.this, teamScheduleVo.getTeamId(),
                        leaders, teamScheduleVo.isAllIn());
            }
        });

        remindSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                long time;
                // Turning reminders on derives a remind time from the selected start. For time
                // type 0 it is 30 * 60 * 1000 = 1,800,000 ms earlier, so a 10:00 start gives
                // 09:30. Other types use RemindTimeUtils with the custom begin time.
                if (isChecked) {
                    long beginTime = selectTimeView.getBeginTime();
                    if (selectTimeView.getTimeType() == 0) {
                        // remind 30 minutes before the start
                        time = beginTime - 1000 * 60 * 30;
                    } else {
                        time = RemindTimeUtils.getRemindTime(selectTimeView.getBeginTime(), selectTimeView.getBeginCustomTime());
                    }
                    remindLayout.setVisibility(View.VISIBLE);
                    remindTimeTv.setText(TimeFormatter.formatRemindTime(time));
                    teamScheduleVo.setRemindTime(time);

                } else {
                    // Switching off only hides the layout and keeps the stored remind time;
                    // saveTeamSchedule then marks the reminder off with remind type 2.
                    remindLayout.setVisibility(View.GONE);
                }

                EventTracker.onEvent(EventIds.TEAM_SCHEDULE_REMIND_SWITCH);
            }
        });

        // Picker selections arrive as formatted text and are parsed back into milliseconds in
        // onRemindTimeSelected.
        remindTimePicker = new RemindTimePicker(this, (time) -> onRemindTimeSelected(time));
        remindTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                EventTracker.onEvent(ClickIds.TEAM_SCHEDULE_REMIND_TIME);
                remindTimePicker.show();
                remindTimePicker.setSelectedTime(teamScheduleVo.getRemindTime());
            }
        });

        String[] types = getResources().getStringArray(R.array.teamremind_type);
        List<String> items = Arrays.asList(types);
        // The first entry of the teamremind_type array is the initial option; during save,
        // RemindTimeUtils.getRemindType turns the chosen text back into a remind type.
        typePicker = new OptionPicker(this, items, types[0], new OptionPicker.OptionSelectedListener() {
            @Override
            public void onSelected(String option) {
                remindTypeLayout.setContent(option);
            }
        });
        remindTypeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                typePicker.show();
                typePicker.setTitleText(getString(R.string.teamremind_type));
            }
        });


        contentEt.setTooLongHint(R.string.teamremind_remind_content_too_long);
        remarkEt.setTooLongHint(R.string.teamremind_remark_content_too_long);
        contentEt.setEmptyHint(R.string.teamremind_remind_content_empty);
        remarkEt.setEmptyHint(R.string.teamremind_remark_content_empty);

        // Changing the event time recomputes the remind time only while reminders are on, using
        // the same rule as the switch listener.
        selectTimeView.setMoreAction(new SelectTimeView.MoreActionListener() {
            @Override
            public void onTimeSelected(long time, int timeType) {
                if (remindSwitchBtn.isChecked()) {
                    long remindTime;
                    if (timeType == 0) {
                        remindTime = time - 1000 * 60 * 30;
                    } else {
                        remindTime = RemindTimeUtils.getRemindTime(selectTimeView.getBeginTime(), selectTimeView.getBeginCustomTime());
                    }
                    remindTimeTv.setText(TimeFormatter.formatRemindTime(remindTime));
                    remindTimePicker.setSelectedTime(time);
                    teamScheduleVo.setRemindTime(remindTime);
                }

                EventTracker.onEvent(EventIds.TEAM_SCHEDULE_TIME_SELECT);
            }
        });

        // The show-content switch writes straight into isShow on the schedule.
        showContentSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onShowContentChanged(buttonView, isChecked));
    }

    /**
     * Empty picker text leaves both the label and the stored remind time unchanged.
     */
    private void onRemindTimeSelected(String time) {
        long timeMillis = TimeFormatter.parseTime(time);
        if (!TextUtils.isEmpty(time)) {
            remindTimeTv.setText(time);
            teamScheduleVo.setRemindTime(timeMillis);
        }
    }

    private void onShowContentChanged(CompoundButton buttonView, boolean isChecked) {
        teamScheduleVo.setIsShow(isChecked);
    }

    /**
     * Called only in edit mode; besides filling the form, it sets isEdit so that the save button
     * edits instead of creating.
     */
    private void fillData() {
        isEdit = true;
        rightTv.setText(com.belrebex.base.R.string.save);
        titleTv.setText(R.string.teamremind_edit_team_remind);
        leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(teamScheduleVo.getLeaders()));
        // When all members are leaders, the count label shows the "all" text instead of a number.
        if (teamScheduleVo.isAllIn()) {
            leaderView.setCountTv(getString(R.string.teamremind_select_all_leader));
        }
        memberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(teamScheduleVo.getMembers()));
        if (!TextUtils.isEmpty(teamScheduleVo.getContent())) {
            contentEt.setContent(teamScheduleVo.getContent());
            contentEt.setSelection(teamScheduleVo.getContent().length());
        }
        addressEt.setText(teamScheduleVo.getAddress());
        remarkEt.setContent(teamScheduleVo.getRemark());

        // Remind type 2 means no reminder: the layout stays hidden, and a default remind time from
        // the begin time is stored so the label and picker still have a value.
        if (teamScheduleVo.getRemindType() == 2) {
            remindLayout.setVisibility(View.GONE);
            teamScheduleVo.setRemindTime(RemindTimeUtils.getDefaultRemindTime(teamScheduleVo.getBeginTime()));

        } else {
            remindTypeLayout.setContent(RemindTimeUtils.getRemindTypeText(teamScheduleVo.getRemindType()));
            remindLayout.setVisibility(View.VISIBLE);
            // setChecked fires the switch listener, which writes a remind time taken from
            // selectTimeView. The line below then overwrites it with the time derived from the
            // saved begin time and remind minutes, so this order matters.
            remindSwitchBtn.setChecked(true);
            teamScheduleVo.setRemindTime(RemindTimeUtils.getRemindTime(teamScheduleVo.getBeginTime(), teamScheduleVo.getRemindMin()));
        }
        long remindTime = teamScheduleVo.getRemindTime();
        remindTimeTv.setText(TimeFormatter.formatTime(remindTime));
        remindTimePicker.setSelectedTime(remindTime);

        selectTimeView.setTime(teamScheduleVo.getBeginTime(), teamScheduleVo.getEndTime(), teamScheduleVo.getTimeType());
        showContentSwitchBtn.setChecked(teamScheduleVo.getIsShow());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored and leave the form unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<UserVo> users = (ArrayList<UserVo>) IntentWrapper.getExtra(intent, "userList");
            // Both member request codes replace the member selection; only 1005 is tracked as
            // adding members.
            if (requestCode == 1004) {
                memberView.setSelectMember(users);
            } else if (requestCode == 1005) {
                memberView.setSelectMember(users);
                EventTracker.onEvent(EventIds.TEAM_SCHEDULE_ADD_MEMBER);
            } else if (requestCode == SelectMemberActivity.REQUEST_CODE) {
                leadersChanged = true;
                boolean isAll = intent.getBooleanExtra("ISALL", false);
                teamScheduleVo.setAllIn(isAll);
                ArrayList<MemberVo> memberVos = null;
                // "All" takes the leaders from the cached member list of this team. If the cache
                // has no entry for the team, the leaders end up null while allIn stays true.
                if (isAll) {
                    Map<Long, TeamMemberDetailVo> teams = ContactsManager.getInstance().getTeamScheduleManager().getTeamMemberMap();
                    if (teams != null && teams.size() > 0) {
                        TeamMemberDetailVo teamMemberDetailVo = teams.get(teamScheduleVo.getTeamId());
                        if (teamMemberDetailVo != null) {
                            memberVos = (ArrayList<MemberVo>) teamMemberDetailVo.getMembers();
                            leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(memberVos));
                        }
                    }
                    leaderView.setCountTv(getString(R.string.teamremind_select_all_leader));
                } else {
                    memberVos = (ArrayList<MemberVo>) intent.getSerializableExtra("memberVos");
                    leaderView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(memberVos));
                }
                teamScheduleVo.setLeaders(memberVos);

            } else if (requestCode == 1001) {
                String department = intent.getStringExtra("data");
                teamScheduleVo.setDepartment(department);
                departmentEt.setText(department);
            }
        }
    }

    @Override
    @OnClick({R.id.back, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                onBackPressed();
                break;

            case R.id.right_tv:
                EventTracker.onEvent(ClickIds.TEAM_SCHEDULE_SAVE);
                EventTracker.onEvent(EventIds.TEAM_SCHEDULE_SAVE);
                saveTeamSchedule();
                break;

            default:
                break;
        }
    }

    /**
     * Begin and end times, time type, members, address and department are copied onto
     * teamScheduleVo before validation, so they stay on it even when a check below stops the save.
     */
    private void saveTeamSchedule() {
        teamScheduleVo.setBeginTime(selectTimeView.getBeginTime());
        teamScheduleVo.setEndTime(selectTimeView.getEndTime());
        int timeType = selectTimeView.getTimeType();
        // Any non-zero time type is replaced by the one RemindTimeUtils derives from the begin
        // time.
        if (timeType != 0) {
            timeType = RemindTimeUtils.getTimeType(teamScheduleVo.getBeginTime());
        }

        teamScheduleVo.setTimeType(timeType);
        teamScheduleVo.setMembers(WorkbenchMapper.INSTANCE.userVotoMemberVos(memberView.getSelectMember()));

        // The address is trimmed, and blank or missing text is stored as an empty string.
        if (addressEt.getText() != null && !TextUtils.isEmpty(addressEt.getText().toString().trim())) {
            teamScheduleVo.setAddress(addressEt.getText().toString().trim());
        } else {
            teamScheduleVo.setAddress("");
        }
        teamScheduleVo.setDepartment(departmentEt.getText().toString());

        String content = contentEt.getContent();
        // The content must be non-empty and within the LimitEditText limit; either failure stops
        // the save.
        if (contentEt.checkEmpty(true) || contentEt.checkTooLong(true)) {
            return;
        }
        teamScheduleVo.setContent(content);
        ArrayList<UserVo> leaders = leaderView.getSelectMember();
        // Leaders are required unless the "all" option is set.
        if (CollectionUtils.isEmpty(leaders) && !teamScheduleVo.isAllIn()) {
            ToastUtil.show(this, R.string.teamremind_remind_leaders_empty);
            return;
        }

        String remark = remarkEt.getContent();
        if (remarkEt.checkTooLong(true)) {
            return;
        }

        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }

        teamScheduleVo.setRemark(remark);
        teamScheduleVo.setLeaders(WorkbenchMapper.INSTANCE.userVotoMemberVos(leaders));
        // With reminders on, the type comes from the selected option text and the minutes from the
        // gap between begin time and remind time. With reminders off, the type is 2.
        if (remindSwitchBtn.isChecked()) {
            teamScheduleVo.setRemindType(RemindTimeUtils.getRemindType(remindTypeLayout.getContent()));
            teamScheduleVo.setRemindMin(RemindTimeUtils.getRemindMinutes(teamScheduleVo.getBeginTime(), teamScheduleVo.getRemindTime()));
        } else {
            teamScheduleVo.setRemindType(2);
        }

        // The presenter reports back through onSaveResult.
        if (isEdit) {
            presenter.editSchedule(teamScheduleVo, forceSave);
        } else {
            presenter.createSchedule(teamScheduleVo, forceSave);
        }

    }

    @Override
    public void onSaveResult(ConflictInfo result) {
        // A non-null ConflictInfo means the save was refused because of conflicting users; null
        // means success.
        if (result != null) {
            String names = "";
            if (CollectionUtils.isNotEmpty(result.getUserList())) {
                // list at most three conflicting names
                for (int i = 0; i < result.getUserList().size(); i++) {
                    TeamScheduleUser user = result.getUserList().get(i);
                    String name = user.getName();

                    // With users A, B, C, D the loop builds "A、B、C..." and stops at index 2. With
                    // exactly A, B, C the last name is appended without the ellipsis, giving
                    // "A、B、C".
                    if (i == result.getUserList().size() - 1) {
                        names += name;
                    } else {
                        if (i >= 2) {
                            names += name + "...";
                            break;
                        }
                        names += name + "、";
                    }
                }
            }
            showConflictDialog(names);

        } else {
            if (isEdit) {
                ToastUtil.show(this, com.belrebex.base.R.string.save_success);
            } else {
                ToastUtil.show(this, com.belrebex.base.R.string.create_successful);
            }

            // The caller reads the saved object from the "teamScheduleVo" extra.
            Intent intent = new Intent();
            intent.putExtra("teamScheduleVo", teamScheduleVo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onMembersLoaded(ArrayList<MemberVo> members) {

    }

    @Override
    public void onDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Confirming reruns saveTeamSchedule with forceSave set, which rereads every field from the
     * form.
     */
    public void showConflictDialog(String conflictUser) {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                forceSave = true;
                saveTeamSchedule();
            }
        });
        // The conflicting names fill the placeholder of the create or edit message.
        String tips = getString(isEdit ? R.string.teamremind_can_not_edit_remind : R.string.teamremind_can_not_create_remind, conflictUser);
        confirmDialog.setTitleAndContent("", tips);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onBackPressed() {
        // Edit mode always asks before leaving. Create mode asks only if leaders, members,
        // content, address or department were entered; otherwise it closes directly.
        if (isEdit) {
            showExitDialog();
        } else {
            if (leadersChanged || leaderView.isChanged()
                    || memberView.isChanged()
                    || !contentEt.checkEmpty(false)
                    || (addressEt.getText() != null
                    && !StringUtils.isBlank(addressEt.getText().toString()))
                    || !TextUtils.isEmpty(departmentEt.getText())) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Only the message differs between the modes; confirming finishes without saving.
     */
    private void showExitDialog() {
        View view = View.inflate(this, R.layout.dialog_text_view, null);
        TextView textView = (TextView) view;
        if (isEdit) {
            textView.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            textView.setText(getText(R.string.dialog_cancel_create_teamremind));
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> finishActivity());
        confirmDialog.setCustomView(view);
        confirmDialog.show();

    }

    private void finishActivity() {
        finish();
    }

}
