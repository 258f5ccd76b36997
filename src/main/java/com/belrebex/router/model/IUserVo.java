/*
 * Read-only view of a person, with an id, a name, phone numbers and a short-number code.
 */
package com.belrebex.router.model;

/**
 * A person of the directory, as other modules see one.
 */
public interface IUserVo {

    long getUserId();

    String getName();

    String getMobile();

    String getVirtualCellPhone();

    /**
     * The code of the short-number network the person is on; empty when on none.
     */
    default String getVirtualCode() {
        // Implementations without a short number keep this empty default rather than returning
        // null.
        return "";
    }
}
