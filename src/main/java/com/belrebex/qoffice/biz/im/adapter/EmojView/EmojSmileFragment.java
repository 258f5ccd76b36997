/*
 * Builds one grid page of the emoji panel. newInstance stores the page index and panel height in
 * the fragment's arguments, and onCreateView rebuilds the keys from them each time the view is
 * made. A tap goes to the listener set through setOnEmojiSelectListener. The listener is kept only
 * in a field and not in the arguments, so a fragment the system recreates has none and ignores
 * taps until one is set again.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.belrebex.bgcy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoji panel: PAGE_SIZE emoji (the Unicode emoticons, page by page) and a
 * delete key, in rows that share the panel's height.
 */
public class EmojSmileFragment extends Fragment {

    /**
     * Pages the pager offers. With PAGE_SIZE 20 this covers 80 code points, from 0x1F600 up to
     * 0x1F64F.
     */
    public static final int PAGE_COUNT = 4;
    private static final int PAGE_SIZE = 20;
    private static final int ROWS = 3;
    private static final int FIRST_EMOJI = 0x1F600;

    private OnEmojiSelectListener listener;

    public static EmojSmileFragment newInstance(int page, int panelHeight) {
        EmojSmileFragment fragment = new EmojSmileFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("panelHeight", panelHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = getArguments().getInt("page");
        // Each row gets a third of the panel by integer division. A 360-pixel panel gives rows at
        // least 120 high, and a 200-pixel one gives 66 and drops the remainder.
        int rowHeight = getArguments().getInt("panelHeight") / ROWS;
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < PAGE_SIZE; i++) {
            // Slot i of page p is code point 0x1F600 + 20p + i, so slot 0 of page 1 is 0x1F614.
            // toChars gives a surrogate pair because these lie above the 16-bit range.
            keys.add(new String(Character.toChars(FIRST_EMOJI + page * PAGE_SIZE + i)));
        }
        // The delete key comes after the emoji, at index PAGE_SIZE. The click handler tells it
        // apart by that index.
        keys.add(getString(R.string.emoji_delete));
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_emoj_smile, container, false);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_emoj_smile, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Sets a minimum height on every cell the adapter inflates or reuses, so the rows
                // spread over the panel's height.
                view.setMinimumHeight(rowHeight);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            // Position 20 is the delete key. Positions 0 to 19 send the emoji string itself.
            if (position == PAGE_SIZE) {
                listener.onDeleteClick();
            } else {
                listener.onEmojiClick(keys.get(position));
            }
        });
        return grid;
    }

    public interface OnEmojiSelectListener {
        void onEmojiClick(String text);

        void onDeleteClick();
    }
}
