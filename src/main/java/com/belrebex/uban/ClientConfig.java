package com.belrebex.uban;

/**
 * How this client is set up.
 */
public class ClientConfig {

    /**
     * The kind of org the client serves; 0 is an ordinary company.
     */
    public static int orgType = 0;

    /**
     * The code of the region the client is made for (RegionCode); 0 is none of them.
     */
    public static int region = 0;

    /**
     * The page that shows the org's call time.
     */
    public static String ORG_CALL_TIME_URL = "https://help.example/cdn/htmls/help/orgCallTime.html";

    /**
     * The org's call time page, as the call records open it.
     */
    public static final String ORDER_PHONE_MEETING = ORG_CALL_TIME_URL;
}
