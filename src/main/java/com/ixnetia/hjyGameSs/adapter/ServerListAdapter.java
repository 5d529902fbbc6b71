/*
 * Read-only list adapter for servers. Rows are inflated by resource name, reused when the list
 * recycles them, and filled with the server name and opening time; the rows handle no taps.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.ServerListBean;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

/**
 * Game servers, one row each (layout item_server): name and opening time.
 */
public class ServerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ServerListBean.DataBean.AlreadyBean> data;

    public ServerListAdapter(Context context, List<ServerListBean.DataBean.AlreadyBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows instead of throwing.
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
        // Inflates against the parent without attaching, which keeps the row's layout params. A
        // recycled view is rebound instead of being inflated again.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutResIDByName(context, "item_server"), parent, false);
        ServerListBean.DataBean.AlreadyBean server = data.get(position);
        text(view, "tv_server_name").setText(server.getServer());
        text(view, "tv_server_time").setText(server.getStartTime());
        return view;
    }

    private TextView text(View row, String id) {
        return row.findViewById(ResourceUtil.getIdResIDByName(context, id));
    }
}
