/*
 * Carries what getLeaderboard sends as the leaderboard request. timestamp is a boxed Long, so it
 * stays null until setTimestamp is called, unlike the primitive fields, which start at 0.
 */
package com.belrebex.pedometer.protocol;

/**
 * What a leaderboard asks for: type 1 company month, 2 department month, 3 company day,
 * 4 department day; a timestamp picks a past day.
 */
public class LeaderboardParam {

    private int type;
    private long orgId;
    private long deptId;
    private int pageSize;
    private Long timestamp;

    public void setType(int type) {
        this.type = type;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
