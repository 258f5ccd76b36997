/*
 * Holds a changed and a deleted TagGroupVO, and either may be null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

public class EventTagGroupChange {

    //修改的分类
    public TagGroupVO changeTag;
    //删除的分类
    public TagGroupVO delTag;

}
