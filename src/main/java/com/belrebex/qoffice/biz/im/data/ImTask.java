package com.belrebex.qoffice.biz.im.data;

/**
 * Work started on a session. Only ImDataRepository names it, in methods nothing calls.
 */
public class ImTask {
}
