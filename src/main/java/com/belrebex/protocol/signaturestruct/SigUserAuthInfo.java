/*
 * A write-only holder: its four fields are set one by one and have no getters, so nothing in this
 * class reads them back.
 */
package com.belrebex.protocol.signaturestruct;

/**
 * Who asks for a signing certificate: name, ID number, phone and bank account.
 */
public class SigUserAuthInfo {

    private String bankId;
    private String creditId;
    private String mobile;
    private String userName;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
