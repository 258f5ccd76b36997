/*
 * Every action goes through call, which shows loading and sends the JSON body to an orderphone/
 * path with OrderPhoneUtils.request. On success it hides loading and runs the action's callback; a
 * refused request hides loading and toasts the message. create and edit share save, which wraps
 * the order and the check flag. attachView must come first, since call uses the view before
 * sending.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.qoffice.biz.orderphonemeeting.contract.OrderPhoneView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;

/**
 * Books, loads, changes and cancels a phone meeting on the server. A checked booking with
 * members who cannot be called comes back as those members instead of being saved.
 */
public class OrderPhonePresenter {

    /**
     * Null after detachView; answers that arrive then are dropped, including save's list update
     * event.
     */
    private OrderPhoneView view;

    public void attachView(OrderPhoneView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadOrderPhone(long orderId) {
        JsonObject request = new JsonObject();
        request.addProperty("orderId", orderId);
        call("load", request, data -> view.showOrderPhone(JsonUtil.fromJson(data.toString(), OrderPhoneVo.class)));
    }

    public void cancelOrderPhone(OrderPhoneVo vo) {
        JsonObject request = new JsonObject();
        request.addProperty("orderId", vo.getOrderId());
        call("cancel", request, data -> view.onFinish());
    }

    public void createOrderPhone(OrderPhoneVo vo, boolean check) {
        save("create", vo, check, () -> view.onCreateSuccess());
    }

    public void editOrderPhone(OrderPhoneVo vo, boolean check) {
        save("edit", vo, check, () -> view.onEditSuccess());
    }

    private void save(String call, OrderPhoneVo vo, boolean check, Runnable onSaved) {
        JsonObject request = new JsonObject();
        // The order is written to JSON text by JsonUtil and parsed back into a tree, so it sits
        // under "order" as a nested object rather than as a string.
        request.add("order", JsonParser.parseString(JsonUtil.toJson(vo)));
        request.addProperty("check", check);
        call(call, request, data -> {
            // Only the presence of the disabled key decides the outcome. If it is there, the
            // members are handed back and nothing is reported as saved or announced; for example,
            // one disabled member gives onMembersDisabled with a one-entry list.
            if (data.getAsJsonObject().has("disabled")) {
                view.onMembersDisabled(new ArrayList<>(Arrays.asList(
                        JsonUtil.fromJson(data.getAsJsonObject().get("disabled").toString(), OrderMemberVo[].class))));
            } else {
                // Unlike cancel, create and edit post the list update here, inside the view check,
                // so the event is skipped when the screen has detached.
                EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
                onSaved.run();
            }
        });
    }

    private void call(String call, JsonObject request, Consumer<JsonElement> onData) {
        view.showLoading();
        OrderPhoneUtils.request("orderphone/" + call, request, data -> {
            // Cancel posts the event before the view check, so the list hears of it even if this
            // screen is gone.
            if ("cancel".equals(call)) {
                EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
            }
            if (view != null) {
                view.hideLoading();
                onData.accept(data);
            }
        }, (code, msg) -> {
            if (view != null) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }
}
