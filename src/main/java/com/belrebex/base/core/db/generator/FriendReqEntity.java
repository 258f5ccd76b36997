package com.belrebex.base.core.db.generator;

/**
 * A friend request. Only ImDataRepository names it, in methods nothing calls.
 */
public class FriendReqEntity {
}
