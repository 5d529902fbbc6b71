/*
 * List adapter for news items in which the whole list shares one kind label, chosen when the
 * adapter is built rather than per item. Each row shows that label with the item's title and
 * dateline. Tapping a row passes the item's bean to the caller's DetailsListener.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.ActivityListBean;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

/**
 * News items, one row each (layout item_notice): the kind ("notice", "vip" or "activity" shown as
 * 公告, VIP or 活动), title and date; tapping a row asks for its details.
 */
public class NoticeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActivityListBean.DataBean> data;
    private final String type;
    private final DetailsListener listener;

    public NoticeListAdapter(Context context, List<ActivityListBean.DataBean> data, String type, DetailsListener listener) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.listener = listener;
    }

    public interface DetailsListener {
        void Details(ActivityListBean.DataBean dataBean);
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given. Otherwise it inflates item_notice against the parent
        // without attaching it.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutResIDByName(context, "item_notice"), parent, false);
        // Final so that the click listener captures this row's item; rebinding the row installs a
        // new listener.
        final ActivityListBean.DataBean item = data.get(position);
        // Any type other than "vip" or "activity", including null, falls back to 公告. Calling
        // equals on the literal keeps a null type from throwing.
        text(view, "tv_notice_type").setText("vip".equals(type) ? "VIP" : "activity".equals(type) ? "活动" : "公告");
        text(view, "tv_notice_title").setText(item.getTitle());
        text(view, "tv_notice_time").setText(item.getDateline());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Details(item);
            }
        });
        return view;
    }

    private TextView text(View row, String id) {
        return row.findViewById(ResourceUtil.getIdResIDByName(context, id));
    }
}
