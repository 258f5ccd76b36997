package com.belrebex.protocol.groupstruct;

/**
 * A user of a group, as the group service sends it. Only ImDataRepository names it, in methods nothing calls.
 */
public class GroupUser {
}
