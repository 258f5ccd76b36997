package com.belrebex.pedometer.event;

/**
 * The ranks changed: the rank page reloads when a tab is next chosen.
 */
public class RankChangedEvent {
}
