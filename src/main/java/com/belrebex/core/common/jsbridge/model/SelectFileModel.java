/*
 * Holds a selection kind, an array of paths and a DiskVo, all public and unchecked.
 */
package com.belrebex.core.common.jsbridge.model;

import com.belrebex.base.core.model.DiskVo;

public class SelectFileModel {
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_FILE = 2;

    /**
     * Nothing limits this to TYPE_PICTURE or TYPE_FILE, and an unset value reads 0, which matches
     * neither.
     */
    public int type;

    public String[] path;

    public DiskVo diskVo;
}
