/*
 * Static helpers for opening web pages and the member status screen, for reading the org id as
 * text, and request, which the presenters share for every orderphone call. request sends the
 * body's JSON text through the blocking Server call inside Observable.fromCallable on
 * RxSchedulers' schedulers. It then parses the answer as an object and routes it by its code.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.ErrorHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * Helpers of the booked phone meetings: their web pages, the org they are booked in, the member
 * lists, and the calls to the server's parts that answer a code, a message and data.
 */
public final class OrderPhoneUtils {

    private OrderPhoneUtils() {
    }

    public static void openWebPage(Context context, String url, String title) {
        CommonWebViewActivity.start(context, url);
    }

    public static String getCurrentOrgId() {
        return String.valueOf(OrderPhoneNavigator.getOrgId());
    }

    /**
     * The members who refused (tab 0), have not read (1) or have read (2) the meeting.
     */
    public static void showMemberStatus(Context context, List<OrderMemberVo> members) {
        // The one-list forms open on tab 0.
        showMemberStatus(context, members, 0);
    }

    public static void showMemberStatus(Context context, List<OrderMemberVo> members, int tab) {
        OrderPhoneMemberStatusActivity.start(context, members, false, tab);
    }

    /**
     * The members who received (tab 0) or did not receive (1) the meeting's call.
     */
    public static void showReceiveStatus(Context context, List<OrderMemberVo> members) {
        showReceiveStatus(context, members, 0);
    }

    public static void showReceiveStatus(Context context, List<OrderMemberVo> members, int tab) {
        OrderPhoneMemberStatusActivity.start(context, members, true, tab);
    }

    /**
     * Sends one call; the answer's data comes on the main thread, a refusal as its code and message,
     * a failed connection as a network error.
     */
    public static void request(String path, JsonObject request, Consumer<JsonElement> onData, BiConsumer<Integer, String> onError) {
        // Anything thrown on the way, such as a failed call or an answer that is not a JSON
        // object, reaches ErrorHandler with onError as the place its code and message go.
        Observable.fromCallable(() -> JsonParser.parseString(Server.get().call(path, request.toString())).getAsJsonObject())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(answer -> {
                    // Code 0 hands over the data member, which get returns as null when it is
                    // absent. Any other code goes to onError with the msg text; for example, code
                    // 1003 reaches onRequestFailed on the detail screen.
                    if (answer.get("code").getAsInt() != 0) {
                        onError.accept(answer.get("code").getAsInt(), answer.get("msg").getAsString());
                    } else {
                        onData.accept(answer.get("data"));
                    }
                }, e -> ErrorHandler.handle(e, onError::accept));
    }
}
