/*
 * Gathers a person-selection outcome into one mutable object: a picked user or user lists,
 * organisation and branch context, click and search-more flags, and ids for tag, template, group
 * and org. Senders fill only the fields that apply, and the rest keep Java defaults.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class EventSelectPerson {

    public EventSelectPerson() {
    }

    /**
     * Sets only userVo; every list stays null, every flag false and every id 0.
     */
    public EventSelectPerson( IUserVo userVo ) {
        this.userVo = userVo;
    }

    public OrganizationVo orgVo;

    public BranchVo branchVo;

    /**
     * The explicit false matches the default every other boolean flag here already has.
     */
    public boolean isShare = false;
    public boolean searchMoreUser;
    public boolean searchMoreTrib;
    public boolean searchMoreDept;
    public boolean searchMoreShareUser;


    public ArrayList<UserVo> latestUserList;
    public boolean isClickGroup;
    public boolean isClickLatestReceiver;
    public boolean isClickLatestNotify;
    public boolean searchMoreFriend;
    public boolean searchMoreRolodex;
    public boolean searchMoreMobile;
    /**
     * 是否点击手机号
     */
    public boolean isClickPhone;
    /**
     * 是否点击名片
     */
    public boolean isClickCard;


    /**
     * 是否是点击好友
     */
    public boolean isClickFriend;

    /**
     * userList holds UserVo while userVo below is typed as IUserVo; neither field is derived from
     * the other.
     */
    public List<UserVo> userList;
    public List<Long> allBranchIdList;

    public IUserVo userVo;

    /**
     * 通过标记选中的人
     */
    public long tagId;

    /**
     * 模板ID
     */
    public long templateId;

    /**
     * 加入群组
     */
    public long groupId;
    public boolean isAdd;

    /**
     * 指定可见人员范围的部门
     */
    public BranchVo selectBranch;

    /**
     * Like every id field here, orgId reads 0 when no sender set it.
     */
    public long orgId;

    /**
     * 全员的部门ID
     */
    public long allBranchId;

}
