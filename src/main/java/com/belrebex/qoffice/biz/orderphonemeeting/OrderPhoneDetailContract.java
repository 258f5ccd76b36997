/*
 * Callbacks OrderPhoneDetailPresenter gives its screen: the loaded order, one success callback
 * each for refuse, cancel and delete, and any refused or failed request as a code and message.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

public interface OrderPhoneDetailContract {

    interface OrderPhoneDetailView {

        void onOrderLoaded(OrderPhoneVo vo);

        /**
         * clientCode 1003: the meeting is gone.
         */
        void onRequestFailed(int clientCode, String msg);

        void onOrderSaved();

        void onOrderReset();

        /**
         * Gets back the same order object that was passed to deleteOrder.
         */
        void onOrderDeleted(OrderPhoneVo vo);

        void showLoading();

        void hideLoading();

        void showMessage(String message);
    }
}
