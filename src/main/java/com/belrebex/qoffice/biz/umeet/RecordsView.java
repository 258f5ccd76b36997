/*
 * What RecordsPresenter reports to the call records screen.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import java.util.List;

public interface RecordsView {

    void showError(String msg);

    void onRecordsLoaded(List<PhoneRecordVo> records);

    /**
     * A failed record load; every other failure comes through showError.
     */
    void onRecordsLoadFailed(String msg);

    /**
     * The org's call time left, in seconds.
     */
    void onLeftTime(int leftSecond);

    /**
     * The people called most.
     */
    void onMembers(List<PhoneMemberVo> members);

    void onDeleteSuccess();
}
