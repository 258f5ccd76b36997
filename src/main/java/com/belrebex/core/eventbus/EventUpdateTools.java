package com.belrebex.core.eventbus;

/**
 * 更新常用工具数据
 */
public class EventUpdateTools {
}
