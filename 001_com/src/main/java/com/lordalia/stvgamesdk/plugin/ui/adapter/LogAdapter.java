/*
 * A list adapter for the log window. It keeps its own list of LogBean entries and renders each one
 * with a LogHolder, reusing recycled views together with their holders. Entries are only ever
 * appended through addAll.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.ui.holder.LogHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志窗口的列表：每条显示请求地址
 */
public class LogAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter and never replaced. Nothing in this class removes entries from it.
     */
    private final List<LogBean> logs = new ArrayList<>();

    public LogAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<LogBean> list) {
        // This does not call notifyDataSetChanged, so the caller must do that after adding, or the
        // list will not redraw.
        logs.addAll(list);
    }

    /**
     * Typed access to the same element that getItem returns.
     */
    public LogBean get(int position) {
        return logs.get(position);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogHolder holder;
        // A holder and its view are created only when nothing is recycled. The holder is kept as
        // the view's tag so it is found again when the view is reused.
        if (convertView == null) {
            holder = new LogHolder(mContext);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (LogHolder) convertView.getTag();
        }
        holder.setData(logs.get(position));
        return convertView;
    }
}
