/*
 * Asks the server for one group by id and maps the JSON answer onto GroupVo.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.google.gson.JsonObject;

import java.io.IOException;

import standin.server.Server;

/**
 * The org's groups, as the server keeps them.
 */
public class GroupRepository {

    /**
     * The group, or null when the server has none with that id or cannot be reached.
     */
    public GroupVo getGroup(long cid) {
        JsonObject request = new JsonObject();
        // The request body is {"cid": id}, sent to the im/group path.
        request.addProperty("cid", cid);
        try {
            return JsonUtil.fromJson(Server.get().call("im/group", request.toString()), GroupVo.class);
        } catch (IOException e) {
            // Only an IOException becomes null here; a parse error or other runtime error is not
            // caught.
            return null;
        }
    }
}
