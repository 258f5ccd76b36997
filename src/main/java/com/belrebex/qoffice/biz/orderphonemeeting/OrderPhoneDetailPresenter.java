/*
 * Each action sends an orderId and an optional reason to an orderphone/ path through
 * OrderPhoneUtils.request. The shared call helper shows loading, then on an answer hides it and
 * runs the action's callback, or reports the code and message. attachView must come before any
 * action, since call uses the view before the request goes out.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import de.greenrobot.event.EventBus;

/**
 * The detail of a booked meeting: loads it, and refuses, cancels or deletes it on the server.
 * Refusing and cancelling change the order the view shows.
 */
public class OrderPhoneDetailPresenter {

    /**
     * Null after detachView; answers that arrive then are dropped without touching any view.
     */
    private OrderPhoneDetailContract.OrderPhoneDetailView view;

    public void attachView(OrderPhoneDetailContract.OrderPhoneDetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadOrder(long orderId) {
        call("load", orderId, null, data -> view.onOrderLoaded(JsonUtil.fromJson(data.toString(), OrderPhoneVo.class)));
    }

    public void refuseOrder(OrderPhoneVo order) {
        call("refuse", order.getOrderId(), order.getReason(), data -> {
            // Marks the signed-in user's member entry as refused in the caller's order object
            // itself, so whoever holds that object sees the change.
            order.me().setIsRefuse(true);
            view.onOrderSaved();
        });
    }

    public void cancelOrder(OrderPhoneVo order) {
        call("cancel", order.getOrderId(), null, data -> {
            // Sets status 3 on the caller's object in place; no reload follows.
            order.setStatus(3);
            view.onOrderReset();
        });
    }

    public void deleteOrder(OrderPhoneVo order) {
        call("delete", order.getOrderId(), null, data -> view.onOrderDeleted(order));
    }

    private void call(String call, long orderId, String reason, Consumer<JsonElement> onData) {
        JsonObject request = new JsonObject();
        request.addProperty("orderId", orderId);
        // With a null reason, Gson's addProperty writes a JSON null, so load, cancel and delete
        // send reason as null.
        request.addProperty("reason", reason);
        view.showLoading();
        OrderPhoneUtils.request("orderphone/" + call, request, data -> {
            // Every action but load posts OrderPhoneListUpdateEvent on the default EventBus before
            // the view check, so listeners hear of the change even when this screen has detached.
            if (!"load".equals(call)) {
                EventBus.getDefault().post(new OrderPhoneListUpdateEvent());
            }
            if (view != null) {
                view.hideLoading();
                onData.accept(data);
            }
        }, (code, msg) -> {
            if (view != null) {
                view.hideLoading();
                view.onRequestFailed(code, msg);
            }
        });
    }
}
