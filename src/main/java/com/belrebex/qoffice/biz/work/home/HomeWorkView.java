/*
 * Callbacks through which HomeWorkPresenter hands home-page results to the screen; showNews and
 * showNotices carry no data because the presenter stores it in SharePrefsManager first.
 */
package com.belrebex.qoffice.biz.work.home;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;

import java.util.List;

public interface HomeWorkView extends BaseView {

    void showHomeWork(HomeWorkVo home);

    void showUnreadCount(Integer count);

    void showTodoCount(Integer count);

    void showRecommendations(List<RecommendData> list);

    void showNews();

    void showNotices();

    void showCarOrder(CurrentCarOrderVO order);

    void showAdminFlag(boolean isAdmin);

    void showLoadError(boolean error);

    void hideLoading();

    /**
     * Redraws the card at the position the presenter was given in refreshCardNum or
     * updateCardNumber.
     */
    void refreshCardAt(int cardPosition);

    void onAdminSaved();

    void hideSaveProgress();
}
