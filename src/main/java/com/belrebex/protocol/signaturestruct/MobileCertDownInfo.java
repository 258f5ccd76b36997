/*
 * Read-only values taken from the server's reply: an access mark, a project code and a pin for the
 * certificate request.
 */
package com.belrebex.protocol.signaturestruct;

/**
 * What a certificate request needs once the user is authenticated.
 */
public class MobileCertDownInfo {

    private String accessMark;
    private String projectCode;
    private String pin;

    public String getAccessMark() {
        return accessMark;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getPin() {
        return pin;
    }
}
