/*
 * Holds string ids for clicks on the rank screens (department, company and month) as constants;
 * the private constructor prevents instances.
 */
package com.belrebex.base.qoffice.event;

public final class ClickEvents {

    public static final String MONTH_RANK_DEPARTMENT = "month_rank_department";
    public static final String MONTH_RANK_COMPANY = "month_rank_company";
    public static final String RANK_DEPARTMENT = "rank_department";
    public static final String RANK_COMPANY = "rank_company";
    public static final String RANK_MONTH = "rank_month";

    private ClickEvents() {
    }
}
