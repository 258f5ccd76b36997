/*
 * Holds one of three payloads, each filled by its own constructor, so the other two fields stay
 * null unless a caller assigns them directly.
 */
package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.entity.CustomSmileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片
 */
public class EventAddSmile {

    public CustomSmileEntity entity;
    public ArrayList<Long> iconIds;
    public List<CustomSmileEntity> frontList;

    public EventAddSmile( CustomSmileEntity entity ) {
        this.entity = entity;
    }

    /**
     * A bare null argument would be ambiguous among the three constructors and would not compile,
     * so callers must pass a typed value.
     */
    public EventAddSmile( ArrayList<Long> iconIds ) {
        this.iconIds = iconIds;
    }

    public EventAddSmile( List<CustomSmileEntity> frontList ) {
        this.frontList = frontList;
    }
}
