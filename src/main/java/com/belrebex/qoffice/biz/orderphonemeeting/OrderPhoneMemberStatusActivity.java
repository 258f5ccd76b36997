/*
 * A screen built in code, with one title and a plain list of names, showing the members in one
 * state. start puts the members into the intent (copied into an ArrayList so they travel as one
 * Serializable), together with the receive flag and the tab. onCreate maps each member to a state
 * number and keeps those whose state equals the tab. The tab also picks the title.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.OrderMemberVo;
import com.belrebex.bgcy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a booked meeting in one state: with "receive", those who received (tab 0) or
 * did not receive (1) its call; else those who refused (0), have not read (1) or have read (2) it.
 */
public class OrderPhoneMemberStatusActivity extends AppBaseActivity {

    public static void start(Context context, List<OrderMemberVo> members, boolean receive, int tab) {
        context.startActivity(new Intent(context, OrderPhoneMemberStatusActivity.class)
                .putExtra("members", new ArrayList<>(members)).putExtra("receive", receive).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean receive = getIntent().getBooleanExtra("receive", false);
        int tab = getIntent().getIntExtra("tab", 0);
        List<String> names = new ArrayList<>();
        for (OrderMemberVo member : (List<OrderMemberVo>) getIntent().getSerializableExtra("members")) {
            // With receive false, a member who refused is 0 whatever the read flag says, and one
            // who did not refuse is 2 if read, else 1. For example, tab 2 lists only members who
            // read and did not refuse.
            int state = receive ? (member.receivePhone() ? 0 : 1) : member.getIsRefuse() ? 0 : member.getIsRead() ? 2 : 1;
            if (state == tab) {
                names.add(member.getDisplayName());
            }
        }
        // titles is indexed by tab, so tab must be 0 or 1 with receive and 0 to 2 without; any
        // other value makes titles[tab] throw.
        int[] titles = receive ? new int[] {R.string.phone_receive, R.string.phone_not_receive}
                : new int[] {R.string.refuse, R.string.unread, R.string.read};
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(titles[tab]);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }
}
