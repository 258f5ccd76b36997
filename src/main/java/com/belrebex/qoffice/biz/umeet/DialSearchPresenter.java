/*
 * Finds people in the default org whose mobile number contains the typed digits, for the dial
 * screen. Each search loads the whole org directory from the server and filters it on the client.
 * Results and errors go to the attached view. attach() must come before search(); detach() drops
 * the view and disposes any pending search.
 */
package com.belrebex.qoffice.biz.umeet;

import android.text.TextUtils;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.SNSearchItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import standin.server.Server;

/**
 * Searches the org's people by a part of their mobile number.
 */
public class DialSearchPresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private DialSearchView view;

    public void attach(DialSearchView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
        disposables.clear();
    }

    public void search(String number) {
        // Null or empty input returns an empty list at once, without a request. This path calls
        // the view without a null check.
        if (TextUtils.isEmpty(number)) {
            view.onSearchResult(new ArrayList<>(), number);
            return;
        }
        // The org id is written into the JSON as a bare value.
        String request = "{\"orgId\":" + DensityUtil.getDefaultOrgId() + "}";
        disposables.add(Observable.fromCallable(() -> {
            List<SNSearchItem> found = new ArrayList<>();
            for (UserVo user : JsonUtil.fromJson(Server.get().call("contacts/directory", request), UserVo[].class)) {
                // Matches a substring anywhere in the number: typing 567 finds 13912345678. People
                // without a mobile number are left out.
                if (user.getMobile() != null && user.getMobile().contains(number)) {
                    SNSearchItem item = new SNSearchItem();
                    item.setUid(user.getUid());
                    item.setName(user.getName());
                    item.setPhone(user.getMobile());
                    found.add(item);
                }
            }
            return found;
        }).compose(RxSchedulers.applySchedulers()).subscribe(found -> {
            // The view may have been detached by the time an answer arrives, so both the result
            // and the error paths check it.
            if (view != null) {
                view.onSearchResult(found, number);
            }
        }, e -> {
            if (view != null) {
                view.showError(e.getMessage());
            }
        }));
    }
}
