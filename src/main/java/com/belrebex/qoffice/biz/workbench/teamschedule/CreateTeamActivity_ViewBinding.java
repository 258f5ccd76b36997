/*
 * Wires four views of a create-team screen into a CreateTeamActivity. The constructor looks up
 * each view by id in the source view, casts it to the field's type and stores it on the activity.
 * It routes every view's clicks to the activity's single onClick. The binding keeps its own
 * references to those views so that unbind can detach the listeners later. unbind may run only
 * once, and afterwards the activity's four fields are null.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

public class CreateTeamActivity_ViewBinding implements Unbinder {
    private CreateTeamActivity target;

    /**
     * These are kept apart from the target's fields because unbind clears those first and still
     * needs these views to remove the click listeners.
     */
    private View viewBack;
    private View viewRightTv;
    private View viewTeamName;
    private View viewAddMember;

    public CreateTeamActivity_ViewBinding(final CreateTeamActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the layout,
        // so each of these four views must exist in it.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
        target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
        viewRightTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_name, "field 'teamName' and method 'onClick'");
        target.teamName = Utils.castView(view, R.id.team_name, "field 'teamName'", EditText.class);
        viewTeamName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_member_view, "field 'addMemberView' and method 'onClick'");
        target.addMemberView = Utils.castView(view, R.id.add_member_view, "field 'addMemberView'", SelectMemberView.class);
        viewAddMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreateTeamActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so a second call finds null and throws instead of
        // touching the views again.
        this.target = null;

        target.back = null;
        target.rightTv = null;
        target.teamName = null;
        target.addMemberView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRightTv.setOnClickListener(null);
        viewRightTv = null;
        viewTeamName.setOnClickListener(null);
        viewTeamName = null;
        viewAddMember.setOnClickListener(null);
        viewAddMember = null;
    }
}
