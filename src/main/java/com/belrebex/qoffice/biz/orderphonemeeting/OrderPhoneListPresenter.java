package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.umeet.CallStateStore;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the booked meetings of the signed-in user and the org's left call time.
 */
public class OrderPhoneListPresenter {

    private OrderPhoneListContract.OrderPhoneListView view;

    public void attachView(OrderPhoneListContract.OrderPhoneListView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadOrderList() {
        OrderPhoneUtils.request("list", new JsonObject(), data -> {
            if (view != null) {
                view.showOrderList(new ArrayList<>(Arrays.asList(JsonUtil.fromJson(data.toString(), OrderListItemVo[].class))));
            }
        }, (code, msg) -> {
            if (view != null) {
                view.showMessage(msg);
            }
        });
    }

    /**
     * Stores the org's left call time, in seconds, before the view reads it.
     */
    public void loadLeftTime() {
        JsonObject request = new JsonObject();
        request.addProperty("orgId", OrderPhoneNavigator.getOrgId());
        OrderPhoneUtils.request("leftTime", request, data -> {
            CallStateStore.setLeftCallTime(OrderPhoneUtils.getCurrentOrgId(), data.getAsInt());
            if (view != null) {
                view.onTimeChanged(data.getAsInt());
            }
        }, (code, msg) -> {
        });
    }
}
