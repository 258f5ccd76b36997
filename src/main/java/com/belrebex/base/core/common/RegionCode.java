/*
 * Lists the region clients, each with a fixed integer code matched against ClientConfig.region.
 */
package com.belrebex.base.core.common;

/**
 * The regions whose clients set rules of their own; ClientConfig.region holds the client's code.
 */
public enum RegionCode {
    /**
     * Code 0 is not used; DensityUtil.isCustomEdition treats region 0 as "no region".
     */
    GUANGXI(1), HUNAN(2), CAIYUN(3);

    private final int code;

    RegionCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
