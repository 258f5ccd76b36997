/*
 * Implemented by pages to say whether their content can still scroll by deltaY.
 */
package com.belrebex.base.core.widget.headerviewpage;

/**
 * A page under a collapsing header: tells whether its content can still scroll.
 */
public interface HeaderPageListener {

    boolean canScrollAt(int deltaY);
}
