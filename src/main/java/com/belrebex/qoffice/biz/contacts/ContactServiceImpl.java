/*
 * Provides contact lookups to other modules through the router's ContactService. queryUsersByUid
 * asks the server for the users with one uid and blocks until it answers. getPersonDetail wraps a
 * lookup by user id, or else by phone, in a lazy Observable. isShowPhone reuses queryUsersByUid to
 * read the first user's hidePhone flag, and phone calls go to the router's CallService.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.text.TextUtils;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.CallService;
import com.belrebex.router.service.ContactService;
import com.sankuai.waimai.router.Router;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import standin.server.Server;

public class ContactServiceImpl implements ContactService {

    @Override
    public List<IUserVo> queryUsersByUid(long uid) {
        try {
            // The JSON is built by joining strings; uid is a long, so it goes in as a bare number,
            // for example {"uid":42}. The array is wrapped in an ArrayList so the caller gets a
            // list it can change.
            return new ArrayList<>(Arrays.asList(JsonUtil.fromJson(Server.get().call("contacts/users", "{\"uid\":" + uid + "}"), UserVo[].class)));
        } catch (IOException e) {
            // The interface method cannot throw IOException, so it is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Observable<List<IUserVo>> getPersonDetail(String userId, String phone) {
        // fromCallable does nothing until subscription and delivers any exception, such as a
        // non-numeric userId failing Long.parseLong, as onError.
        return Observable.fromCallable(() -> {
            // A userId, when given, wins and phone is ignored.
            if (!TextUtils.isEmpty(userId)) {
                return queryUsersByUid(Long.parseLong(userId));
            }
            List<IUserVo> found = new ArrayList<>();
            // Without a userId the whole directory of the default org is fetched and filtered on
            // the device.
            String request = "{\"orgId\":" + DensityUtil.getDefaultOrgId() + "}";
            for (UserVo user : JsonUtil.fromJson(Server.get().call("contacts/directory", request), UserVo[].class)) {
                // TextUtils.equals tolerates nulls: a null phone matches only users whose mobile
                // is also null.
                if (TextUtils.equals(user.getMobile(), phone)) {
                    found.add(user);
                }
            }
            return found;
        });
    }

    @Override
    public boolean isShowPhone(String userId) {
        // An empty userId skips the request and is treated like an unknown user.
        List<IUserVo> users = TextUtils.isEmpty(userId) ? new ArrayList<>() : queryUsersByUid(Long.parseLong(userId));
        // The phone is shown unless the first user found has hidePhone set, so an unknown user
        // shows the phone.
        return users.isEmpty() || !((UserVo) users.get(0)).hidePhone;
    }

    @Override
    public void doAPhoneCall(Activity activity, String phone, String name, String userId) {
        // Only delegates; the router supplies the CallService that places the call.
        Router.getService(CallService.class, "").doAPhoneCall(activity, phone, name, userId);
    }
}
