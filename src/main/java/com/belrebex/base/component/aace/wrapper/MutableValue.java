package com.belrebex.base.component.aace.wrapper;

/**
 * A value handed back beside a call's result.
 */
public class MutableValue<T> {

    /**
     * Set only by the constructor, since there is no setter.
     */
    private T value;

    /**
     * The value may be null; get returns it unchanged.
     */
    public MutableValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
