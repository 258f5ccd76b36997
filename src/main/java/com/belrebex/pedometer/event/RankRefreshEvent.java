package com.belrebex.pedometer.event;

/**
 * The rank lists are to load again.
 */
public class RankRefreshEvent {
}
