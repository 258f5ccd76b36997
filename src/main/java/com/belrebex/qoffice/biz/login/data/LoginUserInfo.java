/*
 * Keeps the signed-in session as one static instance. signIn fetches the session JSON from the
 * server and parses it into a new LoginUserInfo, replacing any earlier one. Until signIn has run,
 * getInstance returns null, so signIn must be called first at start. The getters just return
 * parsed fields, except isAdmin, which also asks the server.
 */
package com.belrebex.qoffice.biz.login.data;

import com.belrebex.component.utils.JsonUtil;

import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.qoffice.biz.admin.data.AdminManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import standin.server.Server;

/**
 * The signed-in user and org. Sign-in itself is not part of the app here: at start the session is
 * read from the server.
 */
public class LoginUserInfo {

    private static LoginUserInfo instance;

    private long uid;
    private String name;
    private String mobile;
    private String virtualCellPhone;
    private long orgId;
    private List<Long> orgs;
    private Map<Long, UserOrgRoleInfo> orgRoles;
    private String hwToken;
    private String ecids;

    public static LoginUserInfo getInstance() {
        return instance;
    }

    public static void signIn() {
        try {
            // Blocks until the server answers. A failure is rethrown unchecked, so a start with no
            // server stops with an exception and does not go on with no session.
            instance = JsonUtil.fromJson(Server.get().call("session", null), LoginUserInfo.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getUid() {
        // The numeric uid as text, so 1024 gives "1024"; getUserId returns the same value boxed.
        return String.valueOf(uid);
    }

    public Long getUserId() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The user's short number; empty when the user is not on a short-number network.
     */
    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public long getOrgId() {
        return orgId;
    }

    /**
     * The ids of the orgs the user belongs to.
     */
    public List<Long> getOrgs() {
        return orgs;
    }

    public Map<Long, UserOrgRoleInfo> getOrgRoles() {
        return orgRoles;
    }

    /**
     * The push token of the device; none here.
     */
    public String getHwToken() {
        return hwToken;
    }

    public String getEcids() {
        return ecids;
    }

    /**
     * Whether userId administers the org; asks the server, and counts no answer as no.
     */
    public boolean isAdmin(long orgId, Long userId) {
        // The org check comes first, so another org's id returns false without any request.
        // Otherwise it passes the uid as text to AdminManager and blocks the calling thread until
        // the first answer arrives. An error counts as false.
        return orgId == this.orgId && AdminManager.getInstance().isAdmin(String.valueOf(userId)).onErrorReturnItem(false).blockingFirst();
    }

    /**
     * The org the user signed in to.
     */
    public long getCompanyId() {
        // Returns the same field as getOrgId.
        return orgId;
    }

    private String orgName;

    public String getOrgName() {
        return orgName;
    }
}
