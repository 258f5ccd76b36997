/*
 * MemberStatusLayout reads only getDisplayName of each member.
 */
package com.belrebex.router.model;

/**
 * A person shown in a member list: a name to show and the user id behind it.
 */
public interface MemberAble {

    String getDisplayName();

    String getUid();
}
