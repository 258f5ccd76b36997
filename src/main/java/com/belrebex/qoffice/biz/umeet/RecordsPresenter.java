/*
 * Feeds the call records screen from RecordRepository: the record list, the most-called members,
 * the org's left call time, and deletions. Every answer goes through a callback that first checks
 * the view, because answers can arrive after detach(). detach() only drops the view and cancels
 * nothing. Most failures go to view.showError through the shared Callback base, while loading the
 * records has its own failure path.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneNavigator;
import com.belrebex.qoffice.biz.umeet.data.impl.RecordRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads the call records screen's data: the records, the people called most and the org's left
 * call time; deletes records.
 */
public class RecordsPresenter {

    /**
     * Null while detached. Callbacks read it when the answer arrives, not when the request
     * started.
     */
    private RecordsView view;

    public void attach(RecordsView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /**
     * The people called most.
     */
    public void initData() {
        RecordRepository.getInstance().getFrequentMembers(new Callback<List<PhoneMemberVo>>() {
            @Override
            public void onDataReceived(List<PhoneMemberVo> members) {
                if (view != null) {
                    view.onMembers(members);
                }
            }
        });
    }

    /**
     * The org's left call time, kept for the next start of the screen.
     */
    public void refreshData() {
        // The org comes from OrderPhoneNavigator at the moment of the call, not from a parameter.
        RecordRepository.getInstance().getLeftTime(OrderPhoneNavigator.getOrgId(), new Callback<Integer>() {
            @Override
            public void onDataReceived(Integer leftTime) {
                if (view != null) {
                    view.onLeftTime(leftTime);
                }
            }
        });
    }

    public void getRecords() {
        RecordRepository.getInstance().getRecords(new ApiCallback<List<PhoneRecordVo>>() {
            @Override
            public void onDataReceived(List<PhoneRecordVo> records) {
                if (view != null) {
                    view.onRecordsLoaded(records);
                }
            }

            @Override
            public void onException(int code, String msg) {
                // Unlike the other requests, a failed record load goes to onRecordsLoadFailed, so
                // the view can tell it apart from other errors.
                if (view != null) {
                    view.onRecordsLoadFailed(msg);
                }
            }
        });
    }

    public void deleteAll() {
        RecordRepository.getInstance().deleteAll(new Deleted());
    }

    public void delete(Set<PhoneRecordVo> records) {
        // One record may stand for several server ids, and all of them go out in a single delete
        // request. For records with ids [a, b] and [c], the request gets a, b and c.
        List<String> ids = new ArrayList<>();
        for (PhoneRecordVo record : records) {
            ids.addAll(record.ids);
        }
        RecordRepository.getInstance().delete(ids, new Deleted());
    }

    /**
     * Both delete paths report success the same way and report failures through Callback.
     */
    private class Deleted extends Callback<Object> {
        @Override
        public void onDataReceived(Object data) {
            if (view != null) {
                view.onDeleteSuccess();
            }
        }
    }

    /**
     * An inner, non-static class, so every callback sees the presenter's current view. Subclasses
     * supply only onDataReceived.
     */
    private abstract class Callback<T> implements ApiCallback<T> {
        @Override
        public void onException(int code, String msg) {
            if (view != null) {
                view.showError(msg);
            }
        }
    }
}
