/*
 * ArrayAdapter shows each row through toString, so name is the row's text, and id is what
 * ListSelectDialog compares with selectedId.
 */
package com.belrebex.base.core.widget.dialog;

/**
 * One choice of a ListSelectDialog.
 */
public class SelectItem {

    public final long id;
    public final String name;

    public SelectItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
