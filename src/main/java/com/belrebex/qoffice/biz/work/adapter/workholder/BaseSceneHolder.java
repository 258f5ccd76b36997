/*
 * Base of the work card holders. It binds the views that ButterKnife finds in the row and fills
 * the shared parts of a card: the header name, one data figure with its click, and app tile slots.
 * Subclasses pick a WorkData or a shortcut by index and pass their own views to these helpers.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * A work card: its header, its figure and its app tiles. The views of the subclass are bound here.
 */
public abstract class BaseSceneHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_card_name)
    TextView mTvCardName;

    protected Activity activity;

    public BaseSceneHolder(View view) {
        super(view);
        // ButterKnife binds through the runtime class, so the subclass's annotated fields are
        // bound here together with mTvCardName.
        ButterKnife.bind(this, view);
    }

    void bindCard(HomeCardVo card) {
        mTvCardName.setText(card.getName());
    }

    void bindWorkData(WorkData data, TextView name, TextView number, TextView desc, LinearLayout container,
                      HomeCardVo card, WorkCallback callback) {
        name.setText(data.getName());
        // Shows the fetched number when there is one, otherwise the work number (see
        // WorkData.getShownNumber).
        number.setText(String.valueOf(data.getShownNumber()));
        desc.setText(data.getCardData());
        // A tap on the figure goes to the page through onDataClick with the whole card, not the
        // single WorkData.
        container.setOnClickListener(v -> callback.onDataClick(card));
    }

    /**
     * Null past the end of the list.
     */
    Shortcut getShortcut(ArrayList<Shortcut> shortcuts, int index) {
        // With two shortcuts, index 2 and above return null, and bindShortcut then hides that
        // slot.
        return index < shortcuts.size() ? shortcuts.get(index) : null;
    }

    /**
     * A slot without a shortcut stays empty.
     */
    void bindShortcut(Shortcut shortcut, SimpleDraweeView bg, SimpleDraweeView icon, TextView name, LinearLayout container,
                      String cardName) {
        if (shortcut == null) {
            // INVISIBLE rather than GONE keeps the slot's space, so the other tiles stay in their
            // columns.
            container.setVisibility(View.INVISIBLE);
            return;
        }
        // Set back to visible explicitly because recycled holders may still carry the hidden state
        // from an earlier card.
        container.setVisibility(View.VISIBLE);
        bg.setImageURI(shortcut.getBgUrl());
        icon.setImageURI(shortcut.getIconUrl());
        name.setText(shortcut.getName());
    }
}
