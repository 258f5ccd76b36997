package com.belrebex.base.core.db.generator;

/**
 * A one-to-one chat. Only ImDataRepository names it, in methods nothing calls.
 */
public class Single {
}
