/*
 * Reads the user's short number from the login data and fetches the colleagues on the same network
 * from the server as an Observable.
 */
package com.belrebex.core.session;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The signed-in user's short-number network.
 */
public class ShortNumManager {

    public String getShortNum() {
        return LoginUserInfo.getInstance().getVirtualCellPhone();
    }

    /**
     * The colleagues on my short-number network, from the server.
     */
    public Observable<List<UserVo>> getShortNumUsers() {
        // Nothing runs until subscription, and then on the subscriber's scheduler; anything the
        // call throws reaches onError, and the list from Arrays.asList is fixed-size.
        return Observable.fromCallable(() -> Arrays.asList(JsonUtil.fromJson(Server.get().call("contacts/shortNumUsers",
                "{\"uid\":" + LoginUserInfo.getInstance().getUid() + "}"), UserVo[].class)));
    }
}
