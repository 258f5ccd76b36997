/*
 * Provides the signed-in user's organisation data to other modules through the router's
 * OrgService. Most methods go through call, which adds the signed-in user's uid to the request and
 * turns an IOException into UncheckedIOException. queryMyDepartments asks for the uid it is given
 * rather than the signed-in user's. Only getMyOrgInfo absorbs a failure, answering null.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.service.OrgService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.Server;

public class OrgServiceImpl implements OrgService {

    @Override
    public List<IOrganizationVo> getMyOrgInfo() {
        try {
            // The mail org list is wrapped in an ArrayList so the caller can change it.
            return new ArrayList<>(Arrays.asList(JsonUtil.fromJson(call("mail/orgs", new HashMap<>()), OrganizationVo[].class)));
        } catch (UncheckedIOException e) {
            // A network failure answers null rather than throwing, so callers must handle null as
            // well as an empty list.
            return null;
        }
    }

    @Override
    public String getMyOrgEmail(long orgId) {
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        // The answer is read as a JSON string value, so the body is expected to be a quoted
        // string.
        return JsonUtil.fromJson(call("mail/orgEmail", request), String.class);
    }

    @Override
    public void modifyUserEmail(long orgId, String email) {
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        request.put("email", email);
        // The server's answer is ignored; a network failure still throws UncheckedIOException.
        call("mail/modifyEmail", request);
    }

    @Override
    public long getCurrentOrgId() {
        // Read from the local login state; no request is sent.
        return LoginUserInfo.getInstance().getOrgId();
    }

    @Override
    public List<IBranchVo> queryMyDepartments(long orgId, long uid) {
        // Built here rather than through call, because call would overwrite uid with the signed-in
        // user's. For example, orgId 7 and uid 42 sends both values as given.
        Map<String, Object> request = new HashMap<>();
        request.put("orgId", orgId);
        request.put("uid", uid);
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.fromJson(Server.get().call("org/myDepartments",
                    JsonUtil.toJson(request)), BranchVo[].class)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Makes a call for the signed-in user.
     */
    private static String call(String path, Map<String, Object> request) {
        // Writes into the caller's map, replacing any uid it held, so every request made here is
        // always for the signed-in user.
        request.put("uid", LoginUserInfo.getInstance().getUserId());
        try {
            return Server.get().call(path, JsonUtil.toJson(request));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
