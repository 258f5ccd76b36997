/*
 * A multi-choice list of organisations. The ticked state lives in a map keyed by org id, not in
 * the rows, so it survives scrolling and row reuse. The owner reads the result through
 * getSelectedOrgs.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.router.model.IOrganizationVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orgs to tick: a tap on a row ticks or unticks its org.
 */
public class OrgSelectAdapter extends BaseListAdapter<IOrganizationVo> {

    /**
     * Keyed by id, so two org objects with the same id count as one tick. The linked map keeps the
     * ticked orgs in the order they were ticked.
     */
    private final Map<Long, IOrganizationVo> selectedOrgs = new LinkedHashMap<>();

    public OrgSelectAdapter(Context context, List<IOrganizationVo> orgs) {
        super(context, orgs);
    }

    /**
     * The ticked orgs by id.
     */
    public Map<Long, IOrganizationVo> getSelectedOrgs() {
        // Returns the live map, so changes made by the caller also change which rows show as
        // ticked.
        return selectedOrgs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        IOrganizationVo org = getItem(position);
        row.setText(org.getName());
        // The check mark comes from the map on every bind, which keeps recycled rows correct.
        row.setChecked(selectedOrgs.containsKey(org.getId()));
        row.setOnClickListener(v -> {
            // One lookup both tests and unticks. A null result means the org was not ticked, so it
            // is added.
            if (selectedOrgs.remove(org.getId()) == null) {
                selectedOrgs.put(org.getId(), org);
            }
            // Redraws the list so the tapped row's check mark follows the map.
            notifyDataSetChanged();
        });
        return row;
    }
}
