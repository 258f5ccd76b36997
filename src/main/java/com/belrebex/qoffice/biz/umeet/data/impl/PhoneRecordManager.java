/*
 * One shared instance wraps RecordRepository's delete. On success it posts the record on EventBus,
 * and on failure it shows the message as a toast. Callers therefore get no callback of their own.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.AppContext;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import de.greenrobot.event.EventBus;

/**
 * Changes to single records; each change is posted as UmeetHistoryTagEvent so that lists reload.
 */
public class PhoneRecordManager {

    private static final PhoneRecordManager INSTANCE = new PhoneRecordManager();

    public static PhoneRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the record's calls on the server.
     */
    public void remove(PhoneRecordVo record) {
        // For a row from getRecords, ids holds the ids of every call folded into it, so the whole
        // row is deleted.
        RecordRepository.getInstance().delete(record.ids, new ApiCallback<Object>() {
            @Override
            public void onDataReceived(Object data) {
                EventBus.getDefault().post(new UmeetHistoryTagEvent(record));
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtil.show(AppContext.getInstance(), msg);
            }
        });
    }
}
