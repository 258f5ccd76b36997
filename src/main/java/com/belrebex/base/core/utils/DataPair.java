package com.belrebex.base.core.utils;

/**
 * Holds two values that never change after construction; either one may be null.
 */
public class DataPair<F, S> {

    private final F first;
    private final S second;

    public DataPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
