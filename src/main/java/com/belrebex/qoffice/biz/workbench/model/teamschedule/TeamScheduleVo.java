/*
 * Carries one team schedule as a plain bean. It goes to the server inside the save request, and
 * only its scheduleId is copied back once a save succeeds. Times are epoch milliseconds, as
 * RemindTimeUtils reads them, and the reminder fields relate as remindTime = beginTime - remindMin
 * minutes. The setters store lists as they are given, so a caller that edits a list later also
 * edits the schedule.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * A team schedule. Remind type 2 means no reminder; scheduleId is 0 until the server keeps it.
 */
public class TeamScheduleVo implements Serializable {

    private long scheduleId;
    private long teamId;
    /**
     * The creator fields have setters only: they are written for the request and are not read back
     * through this class.
     */
    private String creatorName;
    private Long creatorUid;
    private String content;
    private String address;
    private String remark;
    private String department;
    /**
     * Leaders and members are kept by reference, not copied.
     */
    private List<MemberVo> leaders;
    private List<MemberVo> members;
    private boolean allIn;
    private long beginTime;
    private long endTime;
    /**
     * timeType is 1 for an all-day schedule and 0 for a timed one, as RemindTimeUtils.getTimeType
     * derives it from the begin.
     */
    private int timeType;
    /**
     * This is an index into the labels that RemindTimeUtils.getRemindTypeText reads, so it must be
     * within that array's bounds.
     */
    private int remindType;
    private int remindMin;
    /**
     * Example: a begin of 10:00 with remindMin 30 gives remindTime 09:30, which is beginTime -
     * 1,800,000 ms.
     */
    private long remindTime;
    private boolean isShow;

    public long getScheduleId() {
        return scheduleId;
    }

    /**
     * The presenter sets this from the server's answer after a save without conflict, so a
     * schedule sent with id 0 then carries its new id.
     */
    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorUid(Long creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public List<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<MemberVo> leaders) {
        this.leaders = leaders;
    }

    public List<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberVo> members) {
        this.members = members;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
