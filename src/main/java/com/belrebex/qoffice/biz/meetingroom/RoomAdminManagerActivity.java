/*
 * Shows one editable list of people in one of three modes, chosen by the "type" extra that the
 * static start methods put in the intent. Mode 1 lists an org's meeting-room admins: it loads and
 * changes them through RoomAdminPresenter and gets the results back in onGetAdmins, onAddAdmins
 * and onDeleteAdmins. Modes 2 and 3 build their rows from a team detail held by ContactsManager.
 * Each change is made on a clone of that team and sent with editTeam. The list is copied back into
 * the team only in onEditTeamSuccess, which then rebuilds the rows. Additions go through
 * SelectPersonActivity with request code 10001, and deletions go through a confirm dialog; both
 * end in removeAdmin or onActivityResult.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.common.RegionCode;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.events.EventIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.ListUserMapper;
import com.belrebex.qoffice.biz.contacts.model.ListUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomAdminAdapter;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomAdminPresenter;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomAdminView;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.manager.ContactsManager;
import com.belrebex.uban.ClientConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (loading, errors, results) and as the adapter's listener for add,
 * delete and row clicks.
 */
public class RoomAdminManagerActivity extends SwipeBackActivity implements RoomAdminView, RoomAdminView.Listener, MeetingRoomAdminAdapter.Listener {
    @BindView(R.id.admin_list)
    RecyclerView adminList;
    @BindView(R.id.ttb_title)
    TitleTopBar mTitleTopBar;
    @BindView(R.id.right_tv)
    TextView rightTv;
    /**
     * Created in onCreate for each mode. It stays null if a team lookup fails, which is why
     * onAddClick checks it.
     */
    private MeetingRoomAdminAdapter adapter;
    private ConfirmDialog deleteDialog;
    private RoomAdminPresenter presenter;
    private long orgId;
    /**
     * The team as last confirmed. In modes 2 and 3 it is read in onCreate and updated only after a
     * successful edit.
     */
    private TeamMemberDetailVo team;
    // 1: meeting room admins of an org, 2: team members, 3: team secretaries
    private int type;
    /**
     * Clone of team with the pending change applied. onEditTeamSuccess copies its member or
     * secretary list into team.
     */
    private TeamMemberDetailVo editedTeam;

    /**
     * Opens mode 1 for the given org. onCreate reads the org id back from the "orgId" extra.
     */
    public static void startByOrg(Context context, long orgId) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Opens mode 2, the team member list. onCreate reads the id back from the "teamId" extra.
     */
    public static void startByTeam(Context context, long id) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("teamId", id);
        context.startActivity(intent);
    }

    /**
     * Opens mode 3, the secretary list of the team. The GUANGXI member screen uses it for its
     * right-hand button.
     */
    public static void startBySecretary(Context context, long id) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("teamId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_admin_manager);
        ButterKnife.bind(this);
        // A missing extra defaults to mode 1.
        type = getIntent().getIntExtra("type", 1);

        presenter = new RoomAdminPresenter(this);
        // A team's people are picked from the signed-in org; the org list names its own org.
        orgId = LoginUserInfo.getInstance().getOrgId();
        if (type == 1) {
            // Defaults to -1 if the extra is missing. A user who is not admin of this org is sent
            // to ContactAdminActivity instead, and this screen closes before any adapter is set.
            orgId = getIntent().getLongExtra("orgId", -1);
            if (!LoginUserInfo.getInstance().isAdmin(orgId, LoginUserInfo.getInstance().getUserId())) {
                ContactAdminActivity.start(this, orgId, null, 2);
                finish();
                return;
            }
            adapter = new MeetingRoomAdminAdapter(null, this, type);
            // The adapter starts with no rows. onGetAdmins fills it when the presenter returns the
            // admin list.
            presenter.loadAdmins(orgId);
            mTitleTopBar.setTitle(com.belrebex.base.R.string.meeting_room_admin_title);
        } else if (type == 3) {
            long teamId = getIntent().getLongExtra("teamId", -1);
            team = ContactsManager.getInstance().getTeamScheduleManager().getTeamDetail(teamId);
            // If the team is not cached, onCreate stops here: no adapter is attached and nothing
            // is listed.
            if (team == null) {
                return;
            }
            // The creator always comes first in mode 3, and that row is made non-deletable by
            // matching its uid.
            List<MemberVo> people = new ArrayList<>();
            people.add(team.getCreator());
            people.addAll(team.getSecretarys());
            List<ListUserVo> listUserVoList = ListUserMapper.memberVoToListUserVos(people);
            if (CollectionUtils.isNotEmpty(listUserVoList)) {
                for (ListUserVo userVo : listUserVoList) {
                    if (userVo.getUid().equals(team.getCreator().getUid())) {
                        userVo.setShowDelete(false);
                    }
                }
            }
            adapter = new MeetingRoomAdminAdapter(listUserVoList, this, type);
            mTitleTopBar.setTitle(com.belrebex.base.R.string.wb_edit_members_secretary);
        } else {
            long teamId = getIntent().getLongExtra("teamId", -1);
            team = ContactsManager.getInstance().getTeamScheduleManager().getTeamDetail(teamId);
            if (team == null) {
                return;
            }
            List<MemberVo> people = new ArrayList<>();
            // Outside GUANGXI the creator's row heads the member list. In GUANGXI the creator is
            // left out, and the signed-in user's row gets its delete button turned on.
            if (ClientConfig.region != RegionCode.GUANGXI.getCode()) {
                people.add(team.getCreator());
            }
            people.addAll(team.getMembers());
            List<ListUserVo> listUserVoList = ListUserMapper.memberVoToListUserVos(people);
            if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
                if (CollectionUtils.isNotEmpty(listUserVoList)) {
                    for (ListUserVo userVo : listUserVoList) {
                        if (LoginUserInfo.getInstance().getUid().equals(userVo.getUid())) {
                            userVo.setShowDelete(true);
                        }
                    }
                }
            }
            adapter = new MeetingRoomAdminAdapter(listUserVoList, this, type);
            mTitleTopBar.setTitle(com.belrebex.base.R.string.wb_edit_members);
            // Only in GUANGXI does the right-hand text show; it opens this screen again in mode 3
            // for the same team id.
            if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
                rightTv.setVisibility(View.VISIBLE);
                setOnClickListener(rightTv, v -> onRightClick(teamId, v));
            }
        }

        // Reached in every mode that built an adapter. The early returns above skip it.
        adminList.setAdapter(adapter);
    }

    private void onRightClick(long teamId, View v) {
        RoomAdminManagerActivity.startBySecretary(this, teamId);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDeleteClick(ListUserVo listUserVo) {
        showDeleteConfirm(listUserVo);
    }

    /**
     * A new dialog is built for each tap. Confirming runs removeAdmin for the tapped row.
     */
    public void showDeleteConfirm(ListUserVo listUserVo) {
        deleteDialog = new ConfirmDialog(this, () -> removeAdmin(listUserVo));
        deleteDialog.setTitleText(getString(R.string.meeting_room_del_admin_title));
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Mode 1 sends the one uid to the presenter, which reports back through onDeleteAdmins. Modes
     * 2 and 3 remove the person from a clone of the team and send that clone. remove() depends on
     * MemberVo.equals matching a member built from uid and name.
     */
    private void removeAdmin(ListUserVo listUserVo) {
        if (type == 1) {
            EventTracker.onEvent(EventIds.ROOM_ADMIN_DELETE);
            ArrayList<String> removes = new ArrayList<>();
            removes.add(listUserVo.getUid());
            presenter.deleteAdmins(orgId, removes, 9);
        } else if (type == 3) {
            editedTeam = team.clone();
            editedTeam.getSecretarys().remove(new MemberVo(listUserVo.getUid(), listUserVo.getName()));
            presenter.editTeam(editedTeam);
        } else {
            editedTeam = team.clone();
            editedTeam.getMembers().remove(new MemberVo(listUserVo.getUid(), listUserVo.getName()));
            presenter.editTeam(editedTeam);
        }
    }

    @Override
    public void onItemClick(ListUserVo listUserVo) {
        // The uid is turned into a String by concatenation before it is passed on.
        PersonDetailActivity.start(this, listUserVo.getName(), "" + listUserVo.getUid(), "", FriendSource.SOURCE_NULL);
    }

    /**
     * The current rows are sent to the picker as UserVo entries. Long.valueOf throws
     * NumberFormatException if a row's uid is not numeric. The picked users come back in
     * onActivityResult under request code 10001.
     */
    @Override
    public void onAddClick() {
        EventTracker.onEvent(EventIds.ROOM_ADMIN_ADD);
        ArrayList<UserVo> userVos = new ArrayList<>();
        if (adapter != null && CollectionUtils.isNotEmpty(adapter.getData())) {
            for (ListUserVo listUserVo : adapter.getData()) {
                UserVo userVo = new UserVo();
                userVo.uid = Long.valueOf(listUserVo.getUid());
                userVo.name = listUserVo.getName();
                userVos.add(userVo);
            }
        }

        if (type == 1) {
            SelectPersonActivity.startForResult(this, 256, 1, 2,
                    orgId, "", 49, null, userVos,
                    10001);
        } else if (type == 2) {
            // The cap counts the rows already listed. For example, outside GUANGXI, 20 rows
            // (creator included) reach the limit of 20 and the picker is not opened.
            if (userVos.size() >= getMaxMemberCount()) {
                showError("已经到达团队人数上限，无法添加");
                return;
            }
            SelectPersonActivity.startForResult(this, 1, 1, getSelectMode(),
                    orgId, "", 49, null, userVos,
                    10001);
        } else if (type == 3) {
            SelectPersonActivity.startForResult(this, 1, 1, getSelectMode(),
                    orgId, "", 49, null, userVos,
                    10001);
        }
    }

    /**
     * Team size cap checked by onAddClick in mode 2: 50 in GUANGXI, 20 elsewhere.
     */
    private int getMaxMemberCount() {
        if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
            return 50;
        }
        return 20;
    }

    /**
     * Select mode passed to the picker for modes 2 and 3: 0 in GUANGXI, 1 elsewhere.
     */
    private int getSelectMode() {
        if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the picker started in onAddClick is handled. A missing
        // "userList" is treated as an empty selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            ArrayList<UserVo> list = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
            if (list == null) {
                list = new ArrayList<>();
            }
            if (type == 1) {
                // In mode 1 the whole selection goes to the presenter, and onAddAdmins appends
                // what it returns.
                presenter.addAdmins(orgId, 9, list);
            } else if (type == 3) {
                editedTeam = team.clone();
                List<MemberVo> memberList = editedTeam.getSecretarys();
                for (UserVo userVo : list) {
                    // The user id is made into a String so that it compares with the string uids
                    // already held in the member list.
                    MemberVo member = new MemberVo(userVo.getUserId() + "", userVo.getName());
                    // Users who are already in the list are skipped, so picking them again adds no
                    // duplicates. The creator's row is handed to the picker too; it is no secretary.
                    if (!memberList.contains(member) && !member.equals(team.getCreator())) {
                        memberList.add(member);
                    }
                }
                presenter.editTeam(editedTeam);
            } else {
                // Same merge as for secretaries, but into the member list. The creator and people
                // already listed are skipped, so the edit sends only new people on top of the
                // current members.
                editedTeam = team.clone();
                List<MemberVo> memberList = editedTeam.getMembers();
                for (UserVo userVo : list) {
                    MemberVo member = new MemberVo(userVo.getUserId() + "", userVo.getName());
                    if (!memberList.contains(member) && !member.equals(team.getCreator())) {
                        memberList.add(member);
                    }
                }
                presenter.editTeam(editedTeam);
            }
        }
    }

    @Override
    public void onGetAdmins(List<AdminInfo> data) {
        // Replaces all rows with the org's admin list.
        adapter.setData(ListUserMapper.adminInfoToListUserVos(data));
    }

    @Override
    public void onAddAdmins(List<AdminInfo> data) {
        // An empty or missing result leaves the rows as they are.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        adapter.addData(ListUserMapper.adminInfoToListUserVos(data));
    }

    @Override
    public void onDeleteAdmins(ArrayList<String> admins) {
        // Removes rows by the uids the presenter reports as deleted.
        adapter.removeData(admins);
    }

    @Override
    public void onOperationFailed(String msg) {
        showToast(msg);
    }

    /**
     * Runs after an editTeam call from removeAdmin or onActivityResult. It copies the edited list
     * into team, rebuilds the rows by the same rules as onCreate, and posts EventModifyTeam on the
     * default EventBus for its subscribers.
     */
    @Override
    public void onEditTeamSuccess() {
        if (type == 3) {
            team.setSecretarys(editedTeam.getSecretarys());
            if (team == null) {
                return;
            }
            List<MemberVo> people = new ArrayList<>();
            people.add(team.getCreator());
            people.addAll(team.getSecretarys());
            List<ListUserVo> listUserVoList = ListUserMapper.memberVoToListUserVos(people);
            if (CollectionUtils.isNotEmpty(listUserVoList)) {
                for (ListUserVo userVo : listUserVoList) {
                    if (userVo.getUid().equals(team.getCreator().getUid())) {
                        userVo.setShowDelete(false);
                    }
                }
            }
            adapter.setData(listUserVoList);
            EventBus.getDefault().post(new EventModifyTeam());
        } else {
            // Mode 2 copies only the member list back into team. Mode 3 above copies only the
            // secretary list.
            team.setMembers(editedTeam.getMembers());
            if (team == null) {
                return;
            }
            List<MemberVo> people = new ArrayList<>();
            if (ClientConfig.region != RegionCode.GUANGXI.getCode()) {
                people.add(team.getCreator());
            }
            people.addAll(team.getMembers());
            List<ListUserVo> listUserVoList = ListUserMapper.memberVoToListUserVos(people);
            if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
                if (CollectionUtils.isNotEmpty(listUserVoList)) {
                    for (ListUserVo userVo : listUserVoList) {
                        if (LoginUserInfo.getInstance().getUid().equals(userVo.getUid())) {
                            userVo.setShowDelete(true);
                        }
                    }
                }
            }
            adapter.setData(listUserVoList);
            EventBus.getDefault().post(new EventModifyTeam());
        }
    }

    /**
     * Presenter errors, and the team size limit from onAddClick, are shown as toasts.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The presenter's loading state maps onto the activity's progress dialog.
     */
    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }
}
