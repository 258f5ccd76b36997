package com.belrebex.qoffice.biz.work.home;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;

import java.util.List;

/**
 * Callbacks from HomeWorkPresenter. showNews and showNotices carry no data because the presenter
 * writes it to SharePrefsManager first.
 */
public interface HomeWorkView extends BaseView {

    /**
     * Null means no home data is available.
     */
    void showHomeWork(HomeWorkVo constance);

    void showUnreadCount(Integer countVo);

    void showTodoCount(Integer countVo);

    void showRecommendations(List<RecommendData> list);

    void showNews();

    void showNotices();

    void showCarOrder(CurrentCarOrderVO data);

    void showAdminFlag(boolean isAdmin);

    void showLoadError(boolean b);

    void hideLoading();

    void refreshCardAt(int cardPosition);

    void onAdminSaved();

    void hideSaveProgress();
}
