/*
 * Shows frequently called short-number users as fixed-width cells in a horizontal RecyclerView and
 * passes a tap back to the listener with the user's uid, name and short number. The user list is
 * held by reference, so the owner changes it in place and calls notifyDataSetChanged to refresh
 * the cells. Each cell's width is computed once in the constructor and applied when the cell is
 * created.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.bgcy.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.model.ShortNumUserVo;

import java.util.List;

public class FrequentShortNumAdapter extends RecyclerView.Adapter<FrequentShortNumAdapter.ViewHolder> {

    private List<ShortNumUserVo> users;
    private Context context;
    /**
     * Pixel width given to every cell. The screen width from the application resources is divided
     * by 6.0 and truncated before the 3dp term is added, so a 1080 px wide screen gives 180 px
     * plus 3dp.
     */
    private int itemWidth = 0;
    private OnShortNumClickListener clickListener;

    public FrequentShortNumAdapter(Context context, List<ShortNumUserVo> users, OnShortNumClickListener clickListener) {
        super();
        this.users = users;
        this.context = context;
        this.clickListener = clickListener;
        // one sixth of the screen width plus 3dp per item
        itemWidth = (int) (AppContext.getInstance().getResources().getDisplayMetrics().widthPixels / 6.0) + DensityUtil
                .dip2px(context, 3.0F);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_frequent, parent, false);
        // Width is fixed at itemWidth and height wraps the content, so a little under six cells
        // fit across the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShortNumUserVo user = users.get(position);
        // Visibility is set on every bind because holders are reused. The add button is always
        // hidden here, and tvSize is left as inflated.
        holder.imgAvatar.setVisibility(View.VISIBLE);
        holder.addBtn.setVisibility(View.GONE);
        holder.tvName.setText(user.name);
        holder.imgAvatar.setAvatar(user.name, user.getUid());
        // The listener captures the user from this bind, so a recycled holder reports the user it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShortNumCall(user.getUid(), user.name, user.getShortNum());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(users) ? 0 : users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView imgAvatar;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView tvName;
        @BindView(com.belrebex.base.R.id.add_btn)
        FontIcon addBtn;
        @BindView(R.id.size_tv)
        TextView tvSize;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnShortNumClickListener {
        void onShortNumCall(String uid, String name, String shortNum);
    }
}
