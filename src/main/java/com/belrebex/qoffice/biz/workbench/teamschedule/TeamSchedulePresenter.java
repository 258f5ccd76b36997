/*
 * Wraps a schedule and a forceSave flag in a JSON request, sends it by call name to the server
 * inside the submitted Observable, and reports the outcome to the attached view. Create and edit
 * share one path and differ only in the call name. When the view gets a conflict back, it can send
 * the same schedule again with forceSave true.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * Saves team schedules on the server. Unless the save is forced, the server refuses one that
 * overlaps another schedule of the same people and answers who they are.
 */
public class TeamSchedulePresenter extends BasePresenter<TeamScheduleContract.CreateTeamScheduleView> {

    public TeamSchedulePresenter(TeamScheduleContract.CreateTeamScheduleView view) {
        attachView(view);
    }

    public void createSchedule(TeamScheduleVo schedule, boolean forceSave) {
        save("team/createSchedule", schedule, forceSave);
    }

    public void editSchedule(TeamScheduleVo schedule, boolean forceSave) {
        save("team/editSchedule", schedule, forceSave);
    }

    private void save(String call, TeamScheduleVo schedule, boolean forceSave) {
        Map<String, Object> request = new HashMap<>();
        request.put("schedule", schedule);
        request.put("forceSave", forceSave);
        // Shown before submitting, so that the hideLoading in either callback always balances it.
        getView().showLoading();
        submit(Observable.fromCallable(() -> JsonUtil.fromJson(Server.get().call(call, JsonUtil.toJson(request)), SaveResult.class)),
                new BaseObserver<SaveResult>() {
                    @Override
                    public void onDataSuccess(SaveResult result) {
                        getView().hideLoading();
                        // Only a conflict-free answer carries a saved schedule. Its id is copied
                        // into the caller's own object, so the caller already sees the id when
                        // onSaveResult runs.
                        if (result.conflict == null) {
                            schedule.setScheduleId(result.schedule.getScheduleId());
                        }
                        getView().onSaveResult(result.conflict);
                    }

                    @Override
                    public void onException(Throwable e) {
                        getView().hideLoading();
                        getView().showMessage(e.getMessage());
                    }
                });
    }

    /**
     * Holds the server's answer, filled by JsonUtil.fromJson. The conflict is null when the save
     * went through.
     */
    private static class SaveResult {
        ConflictInfo conflict;
        TeamScheduleVo schedule;
    }
}
