/*
 * Sends admin list, add and delete requests and a team edit to the server, each as a JSON body
 * built from a map or from the given object. Every public method goes through run, which shows
 * loading on the view, runs the blocking Server call inside Observable.fromCallable on the
 * schedulers RxSchedulers applies, then hides loading and hands the answer to one view callback.
 * On an error it hides loading and passes the exception's message instead. The list and add
 * answers are parsed as an AdminInfo array, while the delete and team edit answers are not read.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import standin.server.Server;

/**
 * Keeps an org's admins of a role (9: meeting rooms) and a team's members and secretaries on the
 * server. Each call answers on the main thread, after the caller's turn.
 */
public class RoomAdminPresenter {

    private final RoomAdminView view;

    public RoomAdminPresenter(RoomAdminView view) {
        this.view = view;
    }

    public void loadAdmins(long orgId) {
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        request.put("roleType", 9);
        // loadAdmins always asks for role type 9, whatever role type addAdmins or deleteAdmins are
        // given.
        run(() -> admins(Server.get().call("roomadmin/list", JsonUtil.toJson(request))), view::onGetAdmins);
    }

    /**
     * Only each user's id is sent, so an empty users list sends an empty uids array.
     */
    public void addAdmins(long orgId, int roleType, ArrayList<UserVo> users) {
        List<Long> uids = new ArrayList<>();
        for (UserVo user : users) {
            uids.add(user.getUserId());
        }
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        request.put("roleType", roleType);
        request.put("uids", uids);
        run(() -> admins(Server.get().call("roomadmin/add", JsonUtil.toJson(request))), view::onAddAdmins);
    }

    public void deleteAdmins(long orgId, ArrayList<String> uids, int roleType) {
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        request.put("roleType", roleType);
        request.put("uids", uids);
        // The view gets back the same uids it asked to delete; the server's answer text is
        // dropped.
        run(() -> Server.get().call("roomadmin/delete", JsonUtil.toJson(request)), answer -> view.onDeleteAdmins(uids));
    }

    /**
     * Saves the team's members and secretaries.
     */
    public void editTeam(TeamMemberDetailVo team) {
        run(() -> Server.get().call("team/editTeam", JsonUtil.toJson(team)), answer -> view.onEditTeamSuccess());
    }

    /**
     * Arrays.asList wraps the parsed array, so the list handed to the view is fixed-size: set
     * works but add and remove throw.
     */
    private static List<AdminInfo> admins(String json) {
        return Arrays.asList(JsonUtil.fromJson(json, AdminInfo[].class));
    }

    /**
     * Loading is shown before subscribing, and the Callable only runs once subscribe is called.
     * Both paths hide loading before the callback, so the view's loading state is already off when
     * it reacts.
     */
    private <T> void run(Callable<T> call, Consumer<T> onAnswer) {
        view.showLoading();
        Observable.fromCallable(call).compose(RxSchedulers.applySchedulers()).subscribe(answer -> {
            view.hideLoading();
            onAnswer.accept(answer);
        }, e -> {
            view.hideLoading();
            view.onOperationFailed(e.getMessage());
        });
    }
}
