/*
 * A plain one-line list of organisations by name. It reuses rows and asks each IOrganizationVo for
 * its name on every bind.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.router.model.IOrganizationVo;

import java.util.List;

/**
 * The user's orgs by name.
 */
public class OrgAdapter extends BaseListAdapter<IOrganizationVo> {

    public OrgAdapter(Context context, List<IOrganizationVo> orgs) {
        super(context, orgs);
    }

    public IOrganizationVo getOrg(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Each org in the list must be non-null, since its name is read without a check.
        row.setText(getOrg(position).getName());
        return row;
    }
}
