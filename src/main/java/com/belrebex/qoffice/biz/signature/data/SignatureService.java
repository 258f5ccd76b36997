/*
 * Sends the server's signature requests: an SMS code, the user's authentication, and verifying and
 * registering a base64 certificate for a user in an org. Each public method builds its JSON body
 * from the user, the org and its own keys. It returns a cold Observable that posts the body
 * through call() only when subscribed, so every subscription makes a fresh request. call() turns
 * any nonzero retcode into an error, which the subscriber receives through onError.
 */
package com.belrebex.qoffice.biz.signature.data;

import android.util.Pair;

import com.belrebex.base.component.aace.model.AceResponse;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.protocol.signaturestruct.MobileCertDownInfo;
import com.belrebex.protocol.signaturestruct.SigUserAuthInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import standin.server.Server;

/**
 * The signing-certificate service: the SMS code, the user's authentication and the certificate
 * registered for the user in an org. A refusal comes as an AceException with the service's text.
 */
public class SignatureService {

    /**
     * One shared instance; the class keeps no other fields, so the instance carries no per-user
     * state.
     */
    private static final SignatureService INSTANCE = new SignatureService();

    public static SignatureService getInstance() {
        return INSTANCE;
    }

    public Observable<AceResponse> sendVerifyCode(long userId, String orgId, String mobile) {
        Map<String, Object> body = body(userId, orgId);
        body.put("mobile", mobile);
        return Observable.fromCallable(() -> call("sendVerifyCode", body, AceResponse.class));
    }

    /**
     * Checks the code with who the user says he is; answers what the certificate request needs.
     */
    public Observable<Pair<MobileCertDownInfo, AceResponse>> authenticate(long userId, String orgId, String checkCode, SigUserAuthInfo authInfo) {
        Map<String, Object> body = body(userId, orgId);
        body.put("checkCode", checkCode);
        body.put("authInfo", authInfo);
        // The answer is read as AuthAnswer so the certificate data comes along with the retcode
        // and message. The Pair's first value is answer.certDownInfo and its second is the whole
        // answer.
        return Observable.fromCallable(() -> {
            AuthAnswer answer = call("authenticate", body, AuthAnswer.class);
            return Pair.create(answer.certDownInfo, answer);
        });
    }

    public Observable<AceResponse> verifyCert(long userId, String orgId, String base64Cert) {
        Map<String, Object> body = body(userId, orgId);
        body.put("base64Cert", base64Cert);
        return Observable.fromCallable(() -> call("verifyCert", body, AceResponse.class));
    }

    public Observable<AceResponse> registerCert(long userId, String orgId, String base64Cert) {
        Map<String, Object> body = body(userId, orgId);
        body.put("base64Cert", base64Cert);
        return Observable.fromCallable(() -> call("registerCert", body, AceResponse.class));
    }

    /**
     * Every request carries userId and orgId. Each call builds a new map, so no two requests share
     * a body.
     */
    private static Map<String, Object> body(long userId, String orgId) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("orgId", orgId);
        return body;
    }

    private static <T extends AceResponse> T call(String method, Map<String, Object> body, Class<T> type) throws Exception {
        // The method name is appended to the signature/ path; for example, registerCert is posted
        // to signature/registerCert.
        T answer = JsonUtil.fromJson(Server.get().call("signature/" + method, JsonUtil.toJson(body)), type);
        // Only retcode 0 counts as success. Any other value throws with the server's message, and
        // fromCallable passes that to the subscriber as an error.
        if (answer.getRetcode() != 0) {
            throw new AceException(answer.getRetMsg());
        }
        return answer;
    }

    /**
     * The authenticate answer: the usual retcode and message plus the certificate download info.
     */
    private static class AuthAnswer extends AceResponse {
        MobileCertDownInfo certDownInfo;
    }
}
