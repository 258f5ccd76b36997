/*
 * Filled from the leaderboard JSON and shown as is by RankAdapter.
 */
package com.belrebex.pedometer.model;

/**
 * One row of a leaderboard.
 */
public class PedometerItem {

    public String name;
    public String uid;
    public int steps;
    public int rank;
}
