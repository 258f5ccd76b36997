/*
 * Offers two routes into the contact picker. startSelectForResult returns the picked people to the
 * calling activity. startSelect opens the picker as a plain activity tagged with a task type, and
 * onSelected later sends the picked people on to the task that type names.
 */
package com.belrebex.router.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Opens the picker for a task that the picked people go to: type 7 starts a group call with
     * them, 6 one that is not synced, 5 offers the ways to call them.
     */
    public static void startSelect(Context context, int type, int flags, int max, int mode, long orgId) {
        Intent intent = new Intent(context, SelectPersonActivity.class).putExtra("orgId", orgId).putExtra("max", max)
                .putExtra("type", type);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the people picked in a picker opened by startSelect on to its task.
     */
    public static void onSelected(Context context, int type, List<IUserVo> users) {
        // The type must be the same value that was given to startSelect. Any other type does
        // nothing with the users.
        if (type == 7) {
            GroupPhoneCallActivity.startCallWithUsers(context, users);
        } else if (type == 6) {
            GroupPhoneCallActivity.startCallWithUsersNoSync(context, users);
        } else if (type == 5) {
            PhoneSelectActivity.startWithUsers(context, users);
        }
    }
}
