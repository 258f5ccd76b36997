/*
 * Callbacks OrderPhonePresenter gives its screen: loading state, the loaded order, one success
 * callback per action, a toast for refused requests, and the members a save found disabled.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.contract;

import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public interface OrderPhoneView {

    void onMembersDisabled(List<OrderMemberVo> disabledMembers);

    void onCreateSuccess();

    void onEditSuccess();

    void onFinish();

    void showOrderPhone(OrderPhoneVo orderPhoneVo);

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
