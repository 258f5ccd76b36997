package com.belrebex.router.select;

import android.app.Activity;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;

/**
 * Opens the contact picker for other modules.
 */
public final class ContactSelector {

    private ContactSelector() {
    }

    /**
     * The picked people come back as a list of IUserVo under "ret_data".
     */
    public static void startSelectForResult(Activity activity, int type, int flags, int max, int mode, long orgId,
                                            ArrayList<IUserVo> selected, int filter, int requestCode) {
        SelectPersonActivity.start(activity, orgId, null, max, selected, "ret_data", requestCode);
    }
}
