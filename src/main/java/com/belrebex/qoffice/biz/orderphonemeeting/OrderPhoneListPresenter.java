/*
 * Two independent loads for the list screen. The booked meetings come from orderphone/list through
 * OrderPhoneUtils.request with an empty body. The left time comes from RecordRepository for the
 * signed-in org. Both drop their answer when detachView has cleared the view.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.umeet.data.impl.RecordRepository;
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
        OrderPhoneUtils.request("orderphone/list", new JsonObject(), data -> {
            if (view != null) {
                // The data is copied into an ArrayList so the view gets a list it can grow or
                // shrink; the list from Arrays.asList alone is fixed-size.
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
        // The org id is read from the login state each time this runs.
        RecordRepository.getInstance().getLeftTime(OrderPhoneNavigator.getOrgId(), new ApiCallback<Integer>() {
            @Override
            public void onDataReceived(Integer leftTime) {
                if (view != null) {
                    view.onTimeChanged(leftTime);
                }
            }

            @Override
            public void onException(int code, String msg) {
            }
        });
    }
}
