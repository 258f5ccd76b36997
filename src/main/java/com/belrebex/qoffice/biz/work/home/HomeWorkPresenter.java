/*
 * Loads the work home page and its side widgets through repositories and managers and hands each
 * result to HomeWorkView. Home data goes through observers built by homeCallback, which differ
 * only in whether the loading UI is hidden and errors are toasted. Some loaders, such as news and
 * notices, store their result in SharePrefsManager and then signal the view with no argument, so
 * the value must be written before the call. Card refreshes change the first WorkData of a card in
 * place and then ask the view to redraw that position.
 */
package com.belrebex.qoffice.biz.work.home;

import android.util.Pair;

import com.annimon.stream.Optional;
import com.belrebex.base.component.aace.wrapper.MutableValue;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.organnou.AnnouNewest;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.work.cache.WorkCache;
import com.belrebex.qoffice.biz.work.data.CardDataManager;
import com.belrebex.qoffice.biz.work.data.NewsManager;
import com.belrebex.qoffice.biz.work.data.RecommendManager;
import com.belrebex.qoffice.biz.work.data.WorkRepository;
import com.belrebex.qoffice.biz.work.data.WorkRepositoryImpl;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;
import com.belrebex.qoffice.manager.ContactsManager;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkPresenter extends BasePresenter<HomeWorkView>{

    /**
     * Shared singleton repository; the home, count and work-number calls all go through it.
     */
    private WorkRepository workRepository = WorkRepositoryImpl.getInstance();

    /**
     * The initial load uses submit, while reloadHome uses subscribe with false; only the reload
     * path hides the loading UI and toasts errors.
     */
    public void loadHome(){
        submit(workRepository.getHomeWork(), homeCallback(false));
    }

    public void reloadHome(){
        subscribe(workRepository.refreshHomeWork(), homeCallback(true), false);
    }


    /**
     * Each load gets its own observer; the refreshing flag given by loadHome or reloadHome is the
     * only thing that tells them apart.
     */
    private BaseObserver<Optional<HomeWorkVo>> homeCallback(boolean refreshing) { return new BaseObserver<Optional<HomeWorkVo>>() {
        // The show flag is set on the vo before it is shown, so the view receives the updated
        // object; a vo with no type-21 card keeps whatever flag it already had.
        @Override
        public void onDataSuccess(Optional<HomeWorkVo> home) {
            if (refreshing){
                getView().hideLoading();
            }
            if (home.isPresent()) {
                HomeWorkVo vo = home.get();
                List<HomeCardVo> cards = vo.getCards();
                if (!CollectionUtils.isEmpty(cards)){
                    // a card of type 21 switches the show flag on
                    for (HomeCardVo card : cards) {
                        if (card.getType() == 21){
                            vo.setShowFlag(1);
                            break;
                        }
                    }
                }
                getView().showHomeWork(home.get());
            } else {
                // An empty Optional is still forwarded, as null, so the view must accept null.
                getView().showHomeWork(null);
            }
        }

        // showLoadError(true) runs on every failure; the toast and hideLoading happen only for a
        // reload.
        @Override
        public void onException(Throwable e) {
            if (refreshing){
                ErrorHandler.handle(e, HomeWorkPresenter.this::showError);
                getView().hideLoading();
            }
            getView().showLoadError(true);
        }
    }; }

    /**
     * The error code is ignored; only the message is shown.
     */
    private void showError(Integer code, String message) {
        getView().showToast(message);
    }


    public void loadUnreadCount(){
        subscribe(workRepository.getUnreadCount(), new BaseObserver<Integer>(){
            @Override
            public void onDataSuccess(Integer count) {
                getView().showUnreadCount(count);
            }
        }, false);
    }

    public void loadTodoCount(){
        subscribe(workRepository.getTodoCount(), new BaseObserver<Integer>(){
            @Override
            public void onDataSuccess(Integer count) {
                getView().showTodoCount(count);
            }
        }, false);
    }

    /**
     * Only the list half of the pair reaches the view; the MutableValue is dropped.
     */
    public void loadRecommendations() {
        subscribe(RecommendManager.getInstance().getRecommendations(LoginUserInfo.getInstance().getUserId()),
                new BaseObserver<Pair<ArrayList<RecommendData>, MutableValue>>() {
                    @Override
                    public void onDataSuccess(Pair<ArrayList<RecommendData>, MutableValue> pair) {
                        getView().showRecommendations(pair.first);
                    }
                }, false);
    }

    public void loadNews(){
        subscribe(NewsManager.getInstance().getNews(), new BaseObserver<MutableValue>(){
            @Override
            public void onDataSuccess(MutableValue page) {
                // The page is stored before showNews is called, since showNews takes no data.
                SharePrefsManager.getInstance().put("yidong_news", page.get());
                getView().showNews();
            }
        }, false);
    }

    public void loadNotices(){
        subscribe(ContactsManager.getInstance().getAnnouncementManager().getNewestAnnouncements(LoginUserInfo.getInstance().getUserId()),
                new BaseObserver<List<AnnouNewest>>() {
                    @Override
                    public void onDataSuccess(List<AnnouNewest> announcements) {
                        // Keeps at most the first three, e.g. five announcements become indices 0
                        // to 2; a null list passes through to the mapper unchanged.
                        if (announcements != null && announcements.size() > 3) {
                            announcements = announcements.subList(0, 3);
                        }
                        List<WorkNotice> notices = WorkMapper.INSTANCE.annousToVos(announcements);
                        // A null mapping is replaced by an empty list, so notice_data is always
                        // written as a list.
                        if (notices == null) {
                            notices = new ArrayList<>();
                        }

                        SharePrefsManager.getInstance().put("notice_data", notices);
                        getView().showNotices();
                    }
                }, false);
    }

    public void loadCarOrder() {
        subscribe(CardDataManager.getInstance().getCurrentCarOrder(), new BaseObserver<CurrentCarOrderVO>() {
            @Override
            public void onDataSuccess(CurrentCarOrderVO order) {
                getView().showCarOrder(order);
            }
        }, false);
    }

    public void loadAdminPermission(){
        subscribe(AdminManager.getInstance().isAdmin(LoginUserInfo.getInstance().getUid()), new BaseObserver<Boolean>(){
            @Override
            public void onDataSuccess(Boolean isAdmin) {
                getView().showAdminFlag(isAdmin);
            }
        }, false);
    }

    /**
     * Uses submit like the initial home load; on failure the message is toasted and onAdminSaved
     * is not called.
     */
    public void saveAdminConfig(){
        LoginUserInfo loginInfo = LoginUserInfo.getInstance();
        submit(AdminManager.getInstance().saveAdminInfo(loginInfo.getUid(), loginInfo.getMobile(), loginInfo.getName()), new BaseObserver<Void>(){
            @Override
            public void onDataSuccess(Void aVoid) {
                getView().onAdminSaved();
            }

            @Override
            public void onException(Throwable e) {
                ErrorHandler.handle(e, HomeWorkPresenter.this::showError);
            }
        });
    }

    /**
     * card must have at least one WorkData, since get(0) throws on an empty list; index must be
     * the card's position in the view so the right item is redrawn.
     */
    public void refreshCardNum(int index, HomeCardVo card){
        WorkData data = card.getDatas().get(0);
        subscribe(workRepository.getWorkNum(data.getDataId()), new BaseObserver<Optional<WorkNumText>>(){
            @Override
            public void onDataSuccess(Optional<WorkNumText> workNum) {
                // With no value the card keeps its old number and text, and the view is not
                // refreshed.
                if (workNum.isPresent()){
                    WorkNumText numText = workNum.get();
                    data.setWorkNum(numText.getNum());
                    data.setCardData(numText.getText());
                    getView().refreshCardAt(index);
                }
            }
        },false);
    }

    /**
     * Same first-WorkData rule as refreshCardNum, but the number comes from CardDataManager and is
     * set on every success without a presence check.
     */
    public void updateCardNumber(int index, final HomeCardVo card){
        final WorkData data = card.getDatas().get(0);
        subscribe(CardDataManager.getInstance().getCardNumber(data), new BaseObserver<Integer>(){
            @Override
            public void onDataSuccess(Integer number) {
                data.setNumber(number);
                getView().refreshCardAt(index);
            }
        }, false);
    }

    /**
     * Saves a single card, sent as a one-element list. Success hides the save progress; failure
     * also toasts the message.
     */
    public void saveCardOrder(HomeCardVo card){
        ArrayList<CardATO> cards = new ArrayList<>();
        cards.add(WorkMapper.INSTANCE.voToAce(card));
        // The request comes from WorkCache.createRequestVo, so it carries the current org, home
        // version and role ids.
        submit(CardDataManager.getInstance().saveCards(WorkCache.createRequestVo(),cards), new BaseObserver<Void>(){
            @Override
            public void onDataSuccess(Void aVoid) {
                getView().hideSaveProgress();
            }

            @Override
            public void onException(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> {
                    getView().showToast(msg);
                    getView().hideSaveProgress();
                });
            }
        });
    }
}
