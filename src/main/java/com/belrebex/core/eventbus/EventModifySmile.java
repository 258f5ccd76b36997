package com.belrebex.core.eventbus;

/**
 * 修改表情
 */
public class EventModifySmile {
}
