/*
 * Binds one log entry to a list row by inflating a single-TextView layout once and writing the
 * entry's URL into it on each refresh.
 */
package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;

public class LogHolder extends BaseAbsListViewHolder<LogBean> {

    private TextView tv_url;

    public LogHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_log_item, null);
        tv_url = (TextView) view.findViewById(R.id.tv_url);
        return view;
    }

    @Override
    public void onRefreshHolder(LogBean data) {
        // With null data the text is left as it was, so a reused row keeps the previous entry's
        // URL.
        if (data != null) {
            tv_url.setText(data.getUrl());
        }
    }
}
