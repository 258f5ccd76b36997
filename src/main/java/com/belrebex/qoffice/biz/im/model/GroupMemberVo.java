/*
 * Plain changeable member record. fetchMembers fills pinyin from name after parsing the server's
 * answer.
 */
package com.belrebex.qoffice.biz.im.model;

/**
 * A member of a group: the name shown in the group and its pinyin, which search reads.
 */
public class GroupMemberVo {

    public String uid;
    public String name;
    public String pinyin;
}
