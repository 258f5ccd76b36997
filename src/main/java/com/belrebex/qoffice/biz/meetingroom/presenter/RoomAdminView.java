/*
 * Callbacks RoomAdminPresenter drives: one per finished call, onOperationFailed for any failed
 * call, and showLoading and hideLoading around each call.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What RoomAdminPresenter tells its screen.
 */
public interface RoomAdminView {

    void onGetAdmins(List<AdminInfo> data);

    /**
     * The admins the call added.
     */
    void onAddAdmins(List<AdminInfo> data);

    /**
     * Gets the uids exactly as deleteAdmins was given them, once the server call returned without
     * error.
     */
    void onDeleteAdmins(ArrayList<String> admins);

    void onOperationFailed(String msg);

    void onEditTeamSuccess();

    void showError(String msg);

    void showLoading();

    void hideLoading();

    interface Listener {
    }
}
