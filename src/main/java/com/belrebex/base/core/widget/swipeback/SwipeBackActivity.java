package com.belrebex.base.core.widget.swipeback;

import android.view.View;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.bgcy.R;

/**
 * Base of the screens that close with a back view: a click on the view with id back finishes them.
 */
public abstract class SwipeBackActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
