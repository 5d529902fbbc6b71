/*
 * List adapter that shows gift packs from a list the caller owns and passes each row's button tap
 * back to the caller by position. Views are found by resource name through ResourceUtil. Every
 * field of a row is set again on each getView call, so a recycled row always shows the current
 * bean's claimed state.
 */
package com.ixnetia.hjyGameSs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.bean.GameGiftBean;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;

import java.util.List;

/**
 * Gift packs, one row each (layout item_game_gift): name, content, claimed share, the code once
 * claimed, and a button that claims ("领取") or copies ("复制") it.
 */
public class GameGiftListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameGiftBean.DataBean> data;
    private final ReceiveListener listener;

    public GameGiftListAdapter(Context context, List<GameGiftBean.DataBean> data, ReceiveListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public interface ReceiveListener {
        /** The button of row i was tapped. */
        void Receive(int i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView still read data directly, so they
        // are only reached for positions below getCount.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Inflating with the parent but without
        // attaching keeps the row's layout params and does not add the row twice.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutResIDByName(context, "item_game_gift"), parent, false);
        GameGiftBean.DataBean gift = data.get(position);
        text(view, "tv_gift_name").setText(gift.getName());
        text(view, "tv_gift_content").setText(gift.getContent());
        text(view, "tv_gift_percent").setText("已领取" + gift.getPercent() + "%");
        TextView code = text(view, "tv_gift_code");
        // Visibility and text are both set on every bind, so a row recycled from a claimed gift
        // does not show its code on an unclaimed one.
        code.setVisibility(gift.isGetSuccess() ? View.VISIBLE : View.GONE);
        code.setText(gift.isGetSuccess() ? "礼包码：" + gift.getGiftCode() : "");
        TextView receive = text(view, "btn_receive");
        // The same button does both jobs. The listener gets only the position, so it must check
        // isGetSuccess on that bean to choose between claiming and copying.
        receive.setText(gift.isGetSuccess() ? "复制" : "领取");
        // Each bind sets a new click listener, which replaces the one left from the row's previous
        // position.
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Receive(position);
            }
        });
        return view;
    }

    private TextView text(View row, String id) {
        return row.findViewById(ResourceUtil.getIdResIDByName(context, id));
    }
}
