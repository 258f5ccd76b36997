/*
 * Binds the views of the meeting-room order screen to fields of an OrderRoomActivity and later
 * releases them. The constructor looks up each view by its layout id under the given root view and
 * stores it in the matching field of the activity. unbind() then sets all of those fields back to
 * null. The object keeps the activity as its only state, so it can be unbound only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.bgcy.R;
import com.belrebex.component.widget.scrollview.CustomHorizontalScrollView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps this object and calls unbind() when the
 * activity's views should be released.
 */
public class OrderRoomActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It stays non-null until unbind() runs, and unbind()
     * uses it to tell whether it has already been called.
     */
    private OrderRoomActivity target;

    /**
     * source must be the root of a layout that holds every id listed below. Each lookup is
     * required, so a missing id or a view of another class fails right here instead of leaving a
     * field null.
     */
    public OrderRoomActivity_ViewBinding(OrderRoomActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
        // text names the field in the error raised when the view is missing.
        target.roomLayout = Utils.findRequiredViewAsType(source, R.id.room_layout, "field 'roomLayout'", LinearLayout.class);
        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", SmileEditText.class);
        target.addAttachFi = Utils.findRequiredViewAsType(source, R.id.add_attach_fi, "field 'addAttachFi'", FontIcon.class);
        target.attachFileLayout = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'attachFileLayout'", LinearLayout.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
        // The field types must match the classes declared here. For example, the date and time
        // picker must be a DayTimeSelectView, and a plain View under that id would fail the cast.
        target.selectTimeView = Utils.findRequiredViewAsType(source, R.id.select_time_view, "field 'selectTimeView'", DayTimeSelectView.class);
        target.hideTv = Utils.findRequiredViewAsType(source, R.id.hide_tv, "field 'hideTv'", TextView.class);
        target.selectMemberView = Utils.findRequiredViewAsType(source, R.id.select_member_view, "field 'selectMemberView'", SelectMemberView.class);
        target.remindTimeView = Utils.findRequiredViewAsType(source, R.id.remind_time_view, "field 'remindTimeView'", CommonItemView.class);
        target.notifyView = Utils.findRequiredViewAsType(source, R.id.notify_view, "field 'notifyView'", NotifyWayItemView.class);
        target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
        target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", CustomHorizontalScrollView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TipsView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        // Two fields are filled from the same widget class, SelectMemberView: selectMemberView and
        // recorderView. They come from different ids, so each field gets its own view.
        target.recorderView = Utils.findRequiredViewAsType(source, R.id.recorder_view, "field 'recorderView'", SelectMemberView.class);
        target.needMoreView = Utils.findRequiredViewAsType(source, R.id.need_more_view, "field 'needMoreView'", CommonItemView.class);
        target.memberTagTv = Utils.findRequiredViewAsType(source, R.id.member_tag_tv, "field 'memberTagTv'", TextView.class);
        // typeView is the third CommonItemView, after remindTimeView and needMoreView. Each is
        // found by its own id.
        target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", CommonItemView.class);
    }

    /**
     * The activity's fields are cleared in the same order they were set. The only check is on the
     * stored target.
     */
    @Override
    public void unbind() {
        OrderRoomActivity target = this.target;
        // A second call finds target already null and throws, so unbind() must be called exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields are nulled. The guard above therefore
        // holds even if clearing a field fails part way.
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity holds no view
        // references after unbind.
        target.roomLayout = null;
        target.roomNameTv = null;
        target.locationTv = null;
        target.remarkTv = null;
        target.deviceList = null;
        target.contentEt = null;
        target.addAttachFi = null;
        target.attachFileLayout = null;
        target.dateTv = null;
        target.timeTv = null;
        target.timeLayout = null;
        target.selectTimeView = null;
        target.hideTv = null;
        target.selectMemberView = null;
        target.remindTimeView = null;
        target.notifyView = null;
        target.mailSbtn = null;
        target.mailLayout = null;
        target.moreLayout = null;
        target.scrollView = null;
        target.horizontalScrollView = null;
        target.contentLayout = null;
        target.tipsView = null;
        target.rightTv = null;
        target.recorderView = null;
        target.needMoreView = null;
        target.memberTagTv = null;
        target.typeView = null;
    }
}
