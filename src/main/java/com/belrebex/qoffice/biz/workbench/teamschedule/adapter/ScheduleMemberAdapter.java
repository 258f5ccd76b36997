/*
 * Lists the choices for whose schedule to show in a RecyclerView: an "all" row, team rows and
 * member rows, with the holder picked from each item's type. On bind, each holder stores its item
 * in the row's tag, and a tap reads the item back and passes it to selectMember. selectMember may
 * mark a team as selected in TeamScheduleManager, then posts EventChangeTeamSchedule on the
 * default EventBus and finishes the activity. Team rows also show an edit icon when canEdit allows
 * it, and tapping that icon opens RoomAdminManagerActivity for the team.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.common.RegionCode;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.workbench.data.manager.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.ClientConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ScheduleMemberAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * This list is the caller's own reference. getItemCount treats null as empty, while
     * getItemViewType and onBindViewHolder index into it directly.
     */
    private List<SelectScheduleMemberVO> members;


    public ScheduleMemberAdapter(Activity activity, List<SelectScheduleMemberVO> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder;
        // 2: team, 3: member, anything else: all
        switch (viewType) {
            case 2:
                viewHolder = new TeamViewHolder(layoutInflater.inflate(R.layout.item_select_schedule_member_team, parent, false));
                break;
            case 3:
                viewHolder = new MemberViewHolder(layoutInflater.inflate(R.layout.item_select_schedule_member_all, parent, false));
                break;
            default:
                viewHolder = new AllViewHolder(layoutInflater.inflate(R.layout.item_select_schedule_member_all, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, not on the view type, so a holder that matches
        // none of the three classes is left unbound.
        if (holder instanceof AllViewHolder) {
            ((AllViewHolder) holder).bind(members.get(position));
        } else if (holder instanceof TeamViewHolder) {
            ((TeamViewHolder) holder).bind(members.get(position));
        } else if (holder instanceof MemberViewHolder) {
            ((MemberViewHolder) holder).bind(members.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so it must match the cases in onCreateViewHolder.
        // For example, type 2 gives a TeamViewHolder, type 3 gives a MemberViewHolder, and any
        // other value gives an AllViewHolder.
        return members.get(position).getType();
    }

    class AllViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;

        AllViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder and reads the item from the row's tag at tap
            // time. A recycled row therefore acts on whatever item it was last bound to.
            DensityUtil.addClickListener(itemView, (v) -> onItemClick(v));
        }

        private void onItemClick(View v) {
            selectMember((SelectScheduleMemberVO) v.getTag());
        }

        public void bind(SelectScheduleMemberVO scheduleMemberVO) {
            itemView.setTag(scheduleMemberVO);
            // The "all" row always shows the same fixed text; of its item, only the selected flag
            // is used.
            titleTv.setText(com.belrebex.base.R.string.wb_all_schedule);
            if (scheduleMemberVO.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }


    class TeamViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.edit_fi)
        FontIcon editFi;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;


        TeamViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            DensityUtil.addClickListener(itemView, (v) -> onItemClick(v));
            // The edit handler reads the item from itemView's tag, not from the icon, because bind
            // tags only itemView.
            DensityUtil.addClickListener(editFi, (v) -> onEditClick(itemView, v));
        }

        private void onItemClick(View v) {
            selectMember((SelectScheduleMemberVO) v.getTag());
        }

        private void onEditClick(View itemView, View v) {
            SelectScheduleMemberVO item = (SelectScheduleMemberVO) itemView.getTag();
            RoomAdminManagerActivity.startByTeam(activity, item.getTeamMemberDetailVo().getTeamId());
        }

        // Whether the current user may edit this team, depending on the region
        private boolean canEdit(TeamMemberDetailVo teamMemberDetailVo) {
            // Worked example for GUANGXI: the creator or any listed secretary may edit, so a user
            // whose uid matches a secretary but not the creator gets isSecretary true and the
            // result true. HUNAN allows only the creator. CAIYUN allows the creator unless the
            // user's company id equals one fixed value. Every other region returns false.
            if (ClientConfig.region == RegionCode.GUANGXI.getCode()) {
                boolean isSecretary = false;
                if (CollectionUtils.isNotEmpty(teamMemberDetailVo.getSecretarys())) {
                    for (MemberVo secretary : teamMemberDetailVo.getSecretarys()) {
                        if (LoginUserInfo.getInstance().getUid().equals(secretary.getUid())) {
                            isSecretary = true;
                            break;
                        }
                    }
                }
                // The double negation reads as "the user is the creator or a secretary".
                return !(!LoginUserInfo.getInstance().getUid().equals(teamMemberDetailVo.getCreator().getUid()) && !isSecretary);
            } else if (ClientConfig.region == RegionCode.HUNAN.getCode()) {
                return LoginUserInfo.getInstance().getUid().equals(teamMemberDetailVo.getCreator().getUid());
            } else if (ClientConfig.region == RegionCode.CAIYUN.getCode()) {
                return LoginUserInfo.getInstance().getCompanyId() != 5717118013L
                        && LoginUserInfo.getInstance().getUid().equals(teamMemberDetailVo.getCreator().getUid());
            }
            return false;
        }

        public void bind(SelectScheduleMemberVO scheduleMemberVO) {
            itemView.setTag(scheduleMemberVO);
            TeamMemberDetailVo teamMemberDetailVo = scheduleMemberVO.getTeamMemberDetailVo();
            if (teamMemberDetailVo != null) {
                titleTv.setText(teamMemberDetailVo.getTeamName());
                // The edit icon's visibility is recomputed on every bind because recycled rows can
                // move to a team with different rights.
                if (canEdit(teamMemberDetailVo)) {
                    editFi.setVisibility(View.VISIBLE);
                } else {
                    editFi.setVisibility(View.GONE);
                }
            }
            // Both branches set the visibility, so a recycled row never keeps the check mark of
            // the item it showed before.
            if (scheduleMemberVO.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }


    class MemberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.check_fi)
        FontIcon checkFi;

        MemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            DensityUtil.addClickListener(itemView, (v) -> onItemClick(v));
        }

        private void onItemClick(View v) {
            selectMember((SelectScheduleMemberVO) v.getTag());
        }


        public void bind(SelectScheduleMemberVO scheduleMemberVO) {
            itemView.setTag(scheduleMemberVO);
            MemberVo memberVo = scheduleMemberVO.getMemberVo();
            if (memberVo != null) {
                titleTv.setText(memberVo.getName());
            }
            // The check mark reflects only the item's selected flag, which this adapter reads but
            // never changes.
            if (scheduleMemberVO.getSelected()) {
                checkFi.setVisibility(View.VISIBLE);
            } else {
                checkFi.setVisibility(View.GONE);
            }
        }
    }

    private void selectMember(SelectScheduleMemberVO selectScheduleMemberVO) {
        // Types 2 and 3 first record the team id in TeamScheduleManager. Every other type skips
        // straight to posting the event.
        switch (selectScheduleMemberVO.getType()) {

            case 2:
            case 3:
                TeamScheduleManager.getInstance().selectTeam(selectScheduleMemberVO.getTeamMemberDetailVo().getTeamId());
                break;
            default:
                break;
        }

        // The event carries the whole tapped item, so listeners can tell an "all" row from a team
        // or member row by its type.
        EventBus.getDefault().post(new EventChangeTeamSchedule(selectScheduleMemberVO));
        // The screen closes after a tap on any row, so each visit picks exactly one choice and
        // returns.
        activity.finish();
    }
}
