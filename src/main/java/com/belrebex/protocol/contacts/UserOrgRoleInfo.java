/*
 * The role ids a user holds in one org, read from the server's reply.
 */
package com.belrebex.protocol.contacts;

import java.util.List;

/**
 * The user's roles in one org.
 */
public class UserOrgRoleInfo {

    private List<Integer> roles;

    public List<Integer> getRoles() {
        return roles;
    }
}
