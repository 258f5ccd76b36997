package com.belrebex.qoffice.biz.im.model;

/**
 * A message of a conversation.
 */
public class MessageVo {
}
