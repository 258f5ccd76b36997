/*
 * Filled only through setters: who asks (uid, mobile), the org, the client (os, language,
 * appVersion, apiVer, hwToken, ecids) and the home version it already holds (hpVer). Only orgId
 * can be read back.
 */
package com.belrebex.protocol.homepage;

import java.util.List;

/**
 * The request for an org's home page: who asks, from which client, and the home version it holds.
 */
public class HRequestVo {

    private long orgId;
    private String uid;
    /**
     * setMobile stores into this field, which is spelled moible.
     */
    private String moible;
    private int apiVer;
    private String hwToken;
    private String ecids;
    private String os;
    private int orgType;
    private String language;
    private String appVersion;
    private long hpVer;
    /**
     * The list is stored as given, not copied.
     */
    private List<Integer> roleIds;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMobile(String moible) {
        this.moible = moible;
    }

    public void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    public void setHwToken(String hwToken) {
        this.hwToken = hwToken;
    }

    public void setEcids(String ecids) {
        this.ecids = ecids;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHpVer(long hpVer) {
        this.hpVer = hpVer;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }
}
