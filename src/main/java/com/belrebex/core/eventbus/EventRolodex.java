/*
 * Collects fields for several name card actions, such as selection, creation, editing, group
 * choice, deletion, upload count and appending, and has no constructor, so a sender sets only the
 * fields it needs.
 */
package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;

import java.util.List;

/**
 * Unset fields keep Java defaults: null references and 0 ids. The exception is uploadCount, which
 * starts at -1, so a count of 0 can be told apart from none set.
 */
public class EventRolodex {

    /**
     * 选择的名片id
     */
    public List<String> selectIds;
    /**
     * 新建名片的内容
     */
    public RolodexInfo newRolodex;


    /**
     * =============== 编辑名片 (开始) =======================
     */
    /**
     * 编辑名片
     */
    public RolodexInfo editRolodex;

    /**
     * 编辑名片的id
     */
    public String cloudCardId;
    /**
     * 编辑OCR 名片的内容
     */
    public BCradInfo editCardInfo;

    /**
     * =============== 编辑名片 (结束) =======================
     */


    /**
     * 选择分组
     */
    public long groupId;

    /**
     * 删除分组
     */
    public long deleteGroupId;

    /**
     * 删除名片
     */
    public String deleteCardId;

    /**
     * 上传图片的数量
     */
    public int uploadCount = -1;

    /**
     * 追加
     */
    public RolodexInfoVo appendRolodex;

}
