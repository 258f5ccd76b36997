package com.belrebex.qoffice.biz.contacts;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ContactService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Server;

public class ContactServiceImpl implements ContactService {

    @Override
    public List<IUserVo> queryUsersByUid(long uid) {
        try {
            return new ArrayList<>(Arrays.asList(JsonUtil.fromJson(Server.get().call("contacts/users", "{\"uid\":" + uid + "}"), UserVo[].class)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
