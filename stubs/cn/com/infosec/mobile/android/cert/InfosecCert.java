/*
 * Posts the applicant's details to the server's signature/requestCert call and, on retcode 0,
 * saves the returned cert under orgId in SharedPreferences, where getBase64Cert reads it back.
 */
package cn.com.infosec.mobile.android.cert;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import standin.server.Server;

/**
 * Stand-in for the InfosecCert certificate SDK, which no registry serves: it asks the stand-in
 * server's certificate authority for the user's certificate with the download info and keeps it
 * in the app's storage, under the org it is for. It passes no check of the app.
 */
public class InfosecCert {

    /**
     * Blocks until the authority answers; false when it refuses or cannot be reached.
     */
    public boolean requestCert(String accessMark, String projectCode, String orgId, String name, String phone, String pin) {
        JsonObject request = new JsonObject();
        request.addProperty("accessMark", accessMark);
        request.addProperty("projectCode", projectCode);
        request.addProperty("orgId", orgId);
        request.addProperty("name", name);
        request.addProperty("phone", phone);
        request.addProperty("pin", pin);
        try {
            JsonObject answer = JsonParser.parseString(Server.get().call("signature/requestCert", request.toString())).getAsJsonObject();
            if (answer.get("retcode").getAsInt() != 0) {
                return false;
            }
            store().edit().putString(orgId, answer.get("cert").getAsString()).apply();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The certificate kept for the org, in Base64; null if none.
     */
    public String getBase64Cert(String orgId) {
        return store().getString(orgId, null);
    }

    private static SharedPreferences store() {
        return AppContext.getInstance().getSharedPreferences("infosec_cert", Context.MODE_PRIVATE);
    }
}
