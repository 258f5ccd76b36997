package com.belrebex.qoffice.biz.im.bean;

/**
 * The outcome of a group's sync. Only ImDataRepository names it, in methods nothing calls.
 */
public class GroupSyncResult {
}
