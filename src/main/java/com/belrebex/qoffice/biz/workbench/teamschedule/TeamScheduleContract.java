/*
 * Defines the callbacks a team-schedule screen gives its presenter: showing loading and messages
 * around server calls, plus separate results for saving, member loading and deleting.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;

public interface TeamScheduleContract {

    interface CreateTeamScheduleView extends BaseView {

        /**
         * Null when the schedule was saved; otherwise the people it conflicts with.
         */
        void onSaveResult(ConflictInfo result);

        void onMembersLoaded(ArrayList<MemberVo> members);

        void onDeleteResult();

        /**
         * TeamSchedulePresenter calls showLoading before each save and hideLoading on both success
         * and failure.
         */
        void showLoading();

        void hideLoading();

        void showMessage(String msg);
    }
}
