package com.belrebex.qoffice.biz.orderphonemeeting.model;

/**
 * A row of the booked meeting list: one meeting.
 */
public class OrderListItemVo extends OrderPhoneVo {
}
