/*
 * Carries vote change details in two shapes: an id, creator name and type code, or a list of
 * VoteVo. Whichever constructor is used leaves the other fields unset.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.vote.model.VoteVo;

import java.util.List;

public class EventVote {
    //刷新、查询
    public static final int REFRESH = 1;
    //查询
    public static final int QUERY = 2;
    //生命周期到期
    public static final int VOTE_EXPIRED = 3;
    //删除
    public static final int VOTE_DEL = 4;
    //新增投票
    public static final int VOTE_ADD = 5;

    public EventVote( long voteId, String creatorName, int type ) {
        this.voteId = voteId;
        // The creatorName parameter is stored in the field named createName.
        this.createName = creatorName;
        this.type = type;
    }

    /**
     * This form leaves type at 0, which matches none of the constants REFRESH through VOTE_ADD.
     */
    public EventVote( List<VoteVo> data ) {
        this.data = data;
    }

    public EventVote() {

    }

    public long voteId;
    public String createName;
    /**
     * No constructor sets voteVo; it is filled only by direct assignment.
     */
    public VoteVo voteVo;
    public int type;

    public List<VoteVo> data;
}
