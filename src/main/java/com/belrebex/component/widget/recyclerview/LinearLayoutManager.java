/*
 * The support LinearLayoutManager with its default vertical orientation; AutoLoadRecyclerView's
 * cast accepts it.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
