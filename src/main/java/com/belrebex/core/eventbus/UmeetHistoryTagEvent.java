/*
 * A one-field message whose public call record any receiver can read or replace.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

/**
 * The call records changed: a call ended or records were deleted. phoneRecordVo is the call's
 * record, with its people.
 */
public class UmeetHistoryTagEvent {

    public PhoneRecordVo phoneRecordVo;

    public UmeetHistoryTagEvent(PhoneRecordVo phoneRecordVo) {
        this.phoneRecordVo = phoneRecordVo;
    }
}
