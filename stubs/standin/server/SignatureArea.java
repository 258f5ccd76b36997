package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

/**
 * The stand-in server's signing-certificate service ("signature/..."), with the certificate
 * authority behind it: it sends SMS codes (kept here, where a test reads them), authenticates a
 * user by code, name, ID number and phone, issues the certificate that the authentication allows,
 * and keeps the certificate each user registers in an org. Its state is the server's "signature"
 * section.
 */
public final class SignatureArea implements Server.Area {

    private final Server server;
    private final SecureRandom random = new SecureRandom();

    SignatureArea(Server server) {
        this.server = server;
        JsonObject state = new JsonObject();
        for (String part : new String[]{"codes", "pending", "issued", "registered"}) {
            state.add(part, new JsonObject());
        }
        server.data.add("signature", state);
    }

    /**
     * The code last sent by SMS to a mobile and not used yet; null if none.
     */
    public static String sentCode(String mobile) {
        synchronized (Server.get()) {
            JsonObject codes = part(Server.get(), "codes");
            return codes.has(mobile) ? codes.get(mobile).getAsString() : null;
        }
    }

    private static JsonObject part(Server server, String name) {
        return server.data.getAsJsonObject("signature").getAsJsonObject(name);
    }

    @Override
    public Object call(String call, JsonObject request) {
        switch (call) {
            case "sendVerifyCode":
                return sendVerifyCode(request);
            case "authenticate":
                return authenticate(request);
            case "requestCert":
                return requestCert(request);
            case "registerCert":
                return registerCert(request);
            case "verifyCert":
                return verifyCert(request);
            default:
                return answer(1, "unknown call " + call);
        }
    }

    private JsonObject sendVerifyCode(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsLong());
        String mobile = request.get("mobile").getAsString();
        if (user == null || !user.get("mobile").getAsString().equals(mobile)) {
            return answer(1, "手机号码有误");
        }
        part(server, "codes").addProperty(mobile, String.format("%06d", random.nextInt(1000000)));
        return answer(0, "");
    }

    /**
     * The code sent to the user's mobile must be given, with the user's name and mobile and a
     * well-formed ID number. The code is used up; the answer lets one certificate be issued.
     */
    private JsonObject authenticate(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsLong());
        JsonObject codes = part(server, "codes");
        String mobile = user == null ? "" : user.get("mobile").getAsString();
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(request.get("checkCode").getAsString())) {
            return answer(2, "验证码错误");
        }
        JsonObject info = request.getAsJsonObject("authInfo");
        if (!user.get("name").getAsString().equals(text(info, "userName")) || !mobile.equals(text(info, "mobile"))
                || !text(info, "creditId").matches("\\d{17}[\\dXx]")) {
            return answer(3, "身份信息不符");
        }
        codes.remove(mobile);
        JsonObject down = new JsonObject();
        down.addProperty("accessMark", UUID.randomUUID().toString());
        down.addProperty("projectCode", "mobile-sign-" + request.get("orgId").getAsString());
        down.addProperty("pin", String.format("%06d", random.nextInt(1000000)));
        JsonObject pending = down.deepCopy();
        pending.add("uid", user.get("uid"));
        pending.add("orgId", request.get("orgId"));
        pending.add("name", user.get("name"));
        pending.addProperty("mobile", mobile);
        part(server, "pending").add(down.get("accessMark").getAsString(), pending);
        JsonObject answer = answer(0, "");
        answer.add("certDownInfo", down);
        return answer;
    }

    /**
     * The authority's side: issues the certificate that an authentication allowed, once.
     */
    private JsonObject requestCert(JsonObject request) {
        JsonObject pending = part(server, "pending");
        String accessMark = text(request, "accessMark");
        JsonObject allowed = pending.has(accessMark) ? pending.getAsJsonObject(accessMark) : null;
        if (allowed == null) {
            return answer(4, "证书申请无效");
        }
        for (String field : new String[]{"projectCode", "pin", "orgId", "name"}) {
            if (!allowed.get(field).getAsString().equals(text(request, field))) {
                return answer(4, "证书申请无效");
            }
        }
        if (!allowed.get("mobile").getAsString().equals(text(request, "phone"))) {
            return answer(4, "证书申请无效");
        }
        pending.remove(accessMark);
        JsonObject subject = new JsonObject();
        subject.addProperty("serial", UUID.randomUUID().toString());
        for (String field : new String[]{"uid", "orgId", "name", "mobile"}) {
            subject.add(field, allowed.get(field));
        }
        String cert = Base64.getEncoder().encodeToString(subject.toString().getBytes(StandardCharsets.UTF_8));
        part(server, "issued").addProperty(allowed.get("orgId").getAsString() + "/" + allowed.get("uid").getAsString(), cert);
        JsonObject answer = answer(0, "");
        answer.addProperty("cert", cert);
        return answer;
    }

    /**
     * Only the certificate last issued to the user in the org can be registered.
     */
    private JsonObject registerCert(JsonObject request) {
        String key = text(request, "orgId") + "/" + text(request, "userId");
        JsonObject issued = part(server, "issued");
        if (!issued.has(key) || !issued.get(key).getAsString().equals(text(request, "base64Cert"))) {
            return answer(5, "证书无效");
        }
        part(server, "registered").addProperty(key, text(request, "base64Cert"));
        return answer(0, "");
    }

    private JsonObject verifyCert(JsonObject request) {
        String key = text(request, "orgId") + "/" + text(request, "userId");
        JsonObject registered = part(server, "registered");
        if (!registered.has(key) || !registered.get(key).getAsString().equals(text(request, "base64Cert"))) {
            return answer(6, "证书未注册");
        }
        return answer(0, "");
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static JsonObject answer(int retcode, String retMsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", retcode);
        answer.addProperty("retMsg", retMsg);
        return answer;
    }
}
