/*
 * Read-only id and name of an org, marked Serializable.
 */
package com.belrebex.router.model;

import java.io.Serializable;

/**
 * An org the user belongs to, as other modules see one.
 */
public interface IOrganizationVo extends Serializable {

    long getId();

    String getName();
}
