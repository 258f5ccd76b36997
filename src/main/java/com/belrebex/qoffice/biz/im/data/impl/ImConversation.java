package com.belrebex.qoffice.biz.im.data.impl;

/**
 * A conversation of the message list. Only ImDataRepository names it, in methods nothing calls.
 */
public class ImConversation {
}
