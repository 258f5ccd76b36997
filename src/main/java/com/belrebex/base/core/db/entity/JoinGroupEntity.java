package com.belrebex.base.core.db.entity;

/**
 * A request to join a group. Only ImDataRepository names it, in methods nothing calls.
 */
public class JoinGroupEntity {
}
