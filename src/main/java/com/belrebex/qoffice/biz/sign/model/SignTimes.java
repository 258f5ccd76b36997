/*
 * Holds one day's sign time windows, each a start and end in seconds, plus an int type, and
 * derives the accepted sign range around them. Each SignTime pads its start back by 1800 s (or 300
 * s when type is not 0) and pads start and end forward by 1800 s. The day-shift methods move every
 * entry in place by 86400 s, and yesterdayLatestTime pairs them so the entries end where they
 * began. A schedule that isHoliday reports as empty gives no upper limit.
 */
package com.belrebex.qoffice.biz.sign.model;

import com.belrebex.component.utils.CollectionUtils;

import java.util.List;

public class SignTimes {
    private List<SignTime> mSignTimes;

    private int type;

    public static final int TIME_REDUNDANCY = 30 * 60;
    public static final long DAY_SECOND = 60 * 60 * 24L;

    public SignTimes() {
    }

    public SignTimes(List<SignTime> signTimes) {
        this.mSignTimes = signTimes;
    }

    public List<SignTime> getSignTimes() {
        return mSignTimes;
    }

    public void setSignTimes(List<SignTime> signTimes) {
        this.mSignTimes = signTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so each SignTime needs an enclosing SignTimes instance; its public
     * fields are changed in place by toNextDay and toBeforeDay.
     */
    public class SignTime {
        public long startTime;
        public long endTime;

        /**
         * For startTime 32400, type 0 gives 30600 and any other type gives 32100.
         */
        public long getLowStartTime(int type) {
            if (type == 0) {
                return startTime - TIME_REDUNDANCY;
            } else {
                return startTime - 5 * 60;
            }
        }

        public long getHighStartTime() {
            return startTime + TIME_REDUNDANCY;
        }

        public long getLowEndTime() {
            return endTime;
        }

        public long getHighEndTime() {
            return endTime + TIME_REDUNDANCY;
        }

        @Override
        public String toString() {
            return "SignTime{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        StringBuilder signTimeStr = new StringBuilder();
        if (mSignTimes != null) {
            for (SignTime signTime : mSignTimes) {
                signTimeStr.append(signTime.toString());
            }
        }
        return "SignTimes{" +
                "mSignTimes=" + signTimeStr.toString() +
                ", type=" + type +
                '}';
    }

    /**
     * Reads only the last entry, so the result is the day's latest end only when entries are
     * ordered by time; a last endTime of 64800 gives 66600.
     */
    public long latestTime() {
        if (isHoliday()) {
            return Long.MAX_VALUE;
        }

        return mSignTimes.get(mSignTimes.size() - 1).endTime + TIME_REDUNDANCY;
    }

    public long latestEndTime() {
        if (isHoliday()) {
            return Long.MAX_VALUE;
        }

        return mSignTimes.get(mSignTimes.size() - 1).endTime;
    }

    /**
     * Shifts all entries back a day, reads latestTime, then shifts them forward again, so they end
     * unchanged, but anything reading them during the call sees them moved.
     */
    public long yesterdayLatestTime() {
        toBeforeDay();
        long latest = latestTime();
        toNextDay();
        return latest;
    }

    /**
     * A holiday has no entries to shift.
     */
    public void toNextDay() {
        if (isHoliday()) {
            return;
        }
        for (SignTime signTime: mSignTimes) {
            signTime.startTime += DAY_SECOND;
            signTime.endTime += DAY_SECOND;
        }
    }

    public void toBeforeDay() {
        if (isHoliday()) {
            return;
        }
        for (SignTime signTime: mSignTimes) {
            signTime.startTime -= DAY_SECOND;
            signTime.endTime -= DAY_SECOND;
        }
    }

    public boolean isHoliday() {
        return CollectionUtils.isEmpty(mSignTimes);
    }
}
