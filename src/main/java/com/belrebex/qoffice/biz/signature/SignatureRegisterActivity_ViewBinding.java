/*
 * Connects SignatureRegisterActivity to its layout: the constructor looks up each view by id,
 * stores the inputs, send button and containers in the activity's fields, and gives four views a
 * click listener that calls viewClick. Those four views are also kept here so unbind can detach
 * their listeners and clear the activity's fields. unbind may run only once; a second call throws.
 */
package com.belrebex.qoffice.biz.signature;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.bgcy.R;

public class SignatureRegisterActivity_ViewBinding implements Unbinder {
  private SignatureRegisterActivity target;

  private View viewSendMsg;

  private View viewRegister;

  private View viewVerify;

  private View viewBack;

  public SignatureRegisterActivity_ViewBinding(final SignatureRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description in its message when the id is
    // missing or the view has another type.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtIdentityNumber = Utils.findRequiredViewAsType(source, R.id.edt_identity_number, "field 'mEdtIdentityNumber'", EditText.class);
    target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'mEdtPhoneNumber'", EditText.class);
    target.mEdtCheckCode = Utils.findRequiredViewAsType(source, R.id.edt_check_code, "field 'mEdtCheckCode'", EditText.class);
    // The send button is both a field and a click target, so it is looked up once, then cast, and
    // the same view serves both roles.
    view = Utils.findRequiredView(source, R.id.btn_send_msg, "field 'mBtnSendMsg' and method 'viewClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.btn_send_msg, "field 'mBtnSendMsg'", TextView.class);
    viewSendMsg = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.mLlRegisterContainer = Utils.findRequiredViewAsType(source, R.id.ll_register_container, "field 'mLlRegisterContainer'", LinearLayout.class);
    target.mLlUnregisterContainer = Utils.findRequiredViewAsType(source, R.id.ll_unregister_container, "field 'mLlUnregisterContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'viewClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'viewClick'");
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'viewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureRegisterActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtName = null;
    target.mEdtIdentityNumber = null;
    target.mEdtPhoneNumber = null;
    target.mEdtCheckCode = null;
    target.mBtnSendMsg = null;
    target.mLlRegisterContainer = null;
    target.mLlUnregisterContainer = null;

    // Detaching the listeners removes the views' references to the activity held by the anonymous
    // listener classes.
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
