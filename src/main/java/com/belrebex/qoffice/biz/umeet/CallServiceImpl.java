/*
 * Carries out phone actions for other modules: a direct phone call, an SMS compose screen and a
 * pick-one list dialog. A phone call goes through the system's call or dial screen and is then
 * logged through RecordRepository. The new record is posted on the EventBus so that subscribers
 * such as the call history can show it.
 */
package com.belrebex.qoffice.biz.umeet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.persondetail.utils.ListDialogHelper;
import com.belrebex.qoffice.biz.umeet.data.impl.RecordRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.router.service.CallService;
import com.belrebex.router.services.PhoneService;

import java.util.List;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;

/**
 * Calls through the system's phone: with the call permission the call goes out at once, else the
 * dialer opens with the number. Each call is recorded as a plain call.
 */
public class CallServiceImpl implements CallService, PhoneService {

    @Override
    public void doAPhoneCall(Activity activity, String phone, String name, String userId) {
        // ACTION_CALL places the call and needs CALL_PHONE. Without that permission, ACTION_DIAL
        // only fills in the number.
        boolean granted = activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        activity.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        // The record is added right after the intent starts, whether or not the user goes on with
        // the call.
        RecordRepository.getInstance().addCall(phone, name, userId, new ApiCallback<PhoneRecordVo>() {
            @Override
            public void onDataReceived(PhoneRecordVo record) {
                EventBus.getDefault().post(new UmeetHistoryTagEvent(record));
            }

            // A failed record posts nothing, so the history simply lacks this call.
            @Override
            public void onException(int code, String msg) {
            }
        });
    }

    @Override
    public void doSendMsn(Context context, String phone) {
        // The smsto: URI opens an SMS app on a new message addressed to the number.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    @Override
    public void showListDialog(Activity activity, List<String> items, Consumer<Integer> onChoice) {
        // The Consumer becomes the dialog's listener through a method reference; the chosen index
        // arrives boxed.
        ListDialogHelper.show(activity, onChoice::accept, items);
    }
}
