/*
 * Callbacks OrderPhoneListPresenter gives the booked meeting list screen: the list, a message for
 * a failed list load, and the left call time.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public interface OrderPhoneListContract {

    interface OrderPhoneListView {

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void showOrderList(List<OrderListItemVo> list);

        void onOrderListEmpty(List<OrderListItemVo> actives);

        void onOrderPhoneUpdated(OrderPhoneVo vo);

        void onJoinSuccess();

        /**
         * Gets the left time exactly as the repository reported it.
         */
        void onTimeChanged(int freeDuration);
    }
}
