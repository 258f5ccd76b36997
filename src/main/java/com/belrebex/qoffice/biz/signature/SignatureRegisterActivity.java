/*
 * Lets the logged-in user enroll a mobile signing certificate or check an existing one, then
 * finishes with the outcome. Sending a code calls sendVerifyCode with the login mobile and starts
 * a 60-step countdown on the send button. Registering authenticates name, ID number and code,
 * passes the returned download info to InfosecCert.requestCert, then reads the certificate back
 * and sends it to registerCert. Verifying sends the stored certificate to verifyCert.
 * Subscriptions go into disposables, and the success and back paths end in finishWithResult, which
 * reports through a boolean extra.
 */
package com.belrebex.qoffice.biz.signature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.infosec.mobile.android.cert.InfosecCert;

import com.belrebex.base.component.aace.model.AceResponse;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ThreadUtil;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.protocol.signaturestruct.MobileCertDownInfo;
import com.belrebex.protocol.signaturestruct.SigUserAuthInfo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.signature.data.SignatureService;

public class SignatureRegisterActivity extends AppBaseActivity {

    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_identity_number)
    EditText mEdtIdentityNumber;
    @BindView(R.id.edt_phone_number)
    EditText mEdtPhoneNumber;
    @BindView(R.id.edt_check_code)
    EditText mEdtCheckCode;
    @BindView(R.id.btn_send_msg)
    TextView mBtnSendMsg;
    @BindView(R.id.ll_register_container)
    LinearLayout mLlRegisterContainer;
    @BindView(R.id.ll_unregister_container)
    LinearLayout mLlUnregisterContainer;

    /**
     * Seconds left before the send button is enabled again; reset to 60 in onSendCodeSuccess and
     * lowered by one on each run of countdownTask.
     */
    private int countdown = 60;
    /**
     * Reposts itself every 1000 ms: starting from 60 the label shows 59, then 58 and so on, and
     * when countdown reaches 0 it restores the label, re-enables the button and stops posting. It
     * returns early once the activity is finished, so it never touches the views of a closed
     * screen.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityFinished()) {
                return;
            }
            countdown--;
            if (countdown == 0) {
                mBtnSendMsg.setText("获取验证码");
                mBtnSendMsg.setEnabled(true);
            } else {
                mBtnSendMsg.setText("重新获取验证码" + "(" + countdown + ")");
                ThreadUtil.postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * The caller receives RESULT_OK with the boolean extra verifymobilecert in its
     * onActivityResult.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignatureRegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_send_msg, R.id.btn_register, R.id.btn_verify, R.id.back})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_msg:
                showProgressDialog();
                // The code goes to the mobile stored in LoginUserInfo, not to the number typed
                // into the phone field.
                long userId = LoginUserInfo.getInstance().getUserId();
                String orgId = String.valueOf(LoginUserInfo.getInstance().getOrgId());
                String mobile = LoginUserInfo.getInstance().getMobile();
                disposables.add(
                    SignatureService.getInstance()
                        .sendVerifyCode(userId, orgId, mobile)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(
                            this::onSendCodeSuccess,
                            this::onSendCodeError
                        )
                );
                return;
            case R.id.btn_register:
                String name = mEdtName.getText().toString().trim();
                String idNumber = mEdtIdentityNumber.getText().toString().trim();
                String checkCode = mEdtCheckCode.getText().toString().trim();
                String phoneNumber = mEdtPhoneNumber.getText().toString().trim();
                // The phone field is not checked, so an empty phone number is passed on as it is.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(checkCode)) {
                    ToastUtil.show(this, "验证信息不能为空");
                    return;
                }
                long authUserId = LoginUserInfo.getInstance().getUserId();
                String authOrgId = String.valueOf(LoginUserInfo.getInstance().getOrgId());
                SigUserAuthInfo authInfo = new SigUserAuthInfo();
                authInfo.setBankId("");
                authInfo.setCreditId(idNumber);
                authInfo.setMobile(phoneNumber);
                authInfo.setUserName(name);
                showProgressDialog();
                // This chain uses applyIoSchedulers, unlike the others, and its callbacks show
                // toasts through runOnUiThread; the progress dialog stays up through certificate
                // download and registration.
                disposables.add(
                    SignatureService.getInstance()
                        .authenticate(authUserId, authOrgId, checkCode, authInfo)
                        .compose(RxSchedulers.applyIoSchedulers())
                        .subscribe(
                            response -> requestCertificate(authOrgId, name, phoneNumber, response),
                            this::onCertAuthError
                        )
                );
                return;
            case R.id.btn_verify:
                showProgressDialog();
                String verifyOrgId = String.valueOf(LoginUserInfo.getInstance().getOrgId());
                // Reads the certificate from InfosecCert under the same orgId value that
                // requestCertificate passes to requestCert.
                String base64Cert = new InfosecCert().getBase64Cert(verifyOrgId);
                disposables.add(
                    SignatureService.getInstance()
                        .verifyCert(LoginUserInfo.getInstance().getUserId(), verifyOrgId, base64Cert)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(
                            this::onVerifySuccess,
                            this::onVerifyError
                        )
                );
                return;
            case R.id.back:
                break;
            default:
                return;
        }
        // Only back reaches this line; the other cases return earlier.
        finishOnUiThread(false);
    }

    /**
     * Uses only response.first; a false enroll hides the dialog and shows a toast, leaving the
     * screen open for another try, while a true one continues to registerCertificate.
     */
    private void requestCertificate(String orgId, String name, String phoneNumber, Pair<MobileCertDownInfo, AceResponse> response) throws Exception {
        MobileCertDownInfo certDownInfo = response.first;
        InfosecCert cert = new InfosecCert();
        boolean enrollSuccess = cert.requestCert(
            certDownInfo.getAccessMark(),
            certDownInfo.getProjectCode(),
            orgId, name, phoneNumber,
            certDownInfo.getPin()
        );
        if (!enrollSuccess) {
            hideProgressDialog();
            runOnUiThread(() -> ToastUtil.show(this, "证书下载失败，请重试"));
            return;
        }
        registerCertificate();
    }

    /**
     * An AceException shows its own message; any other error shows a fixed text.
     */
    private void onCertAuthError(Throwable throwable) throws Exception {
        hideProgressDialog();
        if (throwable instanceof AceException) {
            AceException exception = (AceException) throwable;
            runOnUiThread(() -> ToastUtil.show(this, exception.getMessage()));
        } else {
            runOnUiThread(() -> ToastUtil.show(this, "认证失败，请重试"));
        }
    }

    /**
     * Disables the send button before the first post, so no further code can be requested until
     * countdownTask re-enables it after 60 ticks.
     */
    private void onSendCodeSuccess(AceResponse response) throws Exception {
        countdown = 60;
        mBtnSendMsg.setEnabled(false);
        mBtnSendMsg.setText("重新获取验证码" + "(" + countdown + ")");
        ThreadUtil.postDelayed(countdownTask, 1000);
        hideProgressDialog();
        ToastUtil.show(this, "验证码已发送");
    }

    private void onSendCodeError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ToastUtil.show(this, "获取验证码失败，请退出后重试");
    }

    /**
     * Ends the screen with success true, the same result as a completed registration.
     */
    private void onVerifySuccess(AceResponse response) throws Exception {
        hideProgressDialog();
        showToast("校验证书成功");
        finishOnUiThread(true);
    }

    /**
     * The screen stays open so the user can try verifying again.
     */
    private void onVerifyError(Throwable throwable) throws Exception {
        hideProgressDialog();
        showToast("校验证书失败");
    }

    /**
     * Last step of registration: the progress dialog shown in viewClick is hidden only by
     * onAuthSuccess or onAuthError.
     */
    private void registerCertificate() {

        String orgId = String.valueOf(LoginUserInfo.getInstance().getOrgId());
        String base64Cert = new InfosecCert().getBase64Cert(orgId);
        disposables.add(
            SignatureService.getInstance()
                .registerCert(LoginUserInfo.getInstance().getUserId(), orgId, base64Cert)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    this::onAuthSuccess,
                    this::onAuthError
                )
        );
    }

    /**
     * Finishes with true, as a verified certificate does.
     */
    private void onAuthSuccess(AceResponse response) throws Exception {
        hideProgressDialog();
        ToastUtil.show(this, "认证成功");
        finishOnUiThread(true);
    }

    /**
     * The screen stays open so registration can be retried.
     */
    private void onAuthError(Throwable throwable) throws Exception {
        hideProgressDialog();
        ToastUtil.show(this, "认证失败，请重试");
    }

    /**
     * finishWithResult touches the dialog and the activity, so callbacks that may run off the main
     * thread go through runOnUiThread.
     */
    private void finishOnUiThread(boolean success) {
        runOnUiThread(() -> finishWithResult(success));
    }

    /**
     * The result code is always RESULT_OK, so callers must read the boolean extra to tell success
     * from back.
     */
    private void finishWithResult(boolean success) {
        hideProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("verifymobilecert", success);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
