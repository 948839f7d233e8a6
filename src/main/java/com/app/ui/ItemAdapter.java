/*
 * Adapter that renders ServiceConfig entries as two-row list items: summary text with a
 * right-aligned hint on top, and the title below. Rows are built in code on first use. They are
 * reused through an ItemViewHolder kept in the view tag, so later calls only rebind the three
 * texts for the position.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

final class ItemAdapter extends ArrayAdapter {
    final NetworkConfig dialog;

    ItemAdapter(NetworkConfig networkConfig, Context context, List list) {
        super(context, 0, list);
        dialog = networkConfig;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A null convertView means no recycled row is available, so the whole view tree is built
        // once here and its text views are cached.
        if (view == null) {
            Context context = viewGroup.getContext();
            LinearLayout layout = new LinearLayout(context);
            view = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            // Each row has a fixed height of 60dp, converted to pixels for the current display
            // density.
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableLoader.dpToPixels(context, 60.0f)));
            int verticalPadding = DrawableLoader.dpToPixels(context, 6.0f);
            int horizontalPadding = DrawableLoader.dpToPixels(context, 12.0f);
            layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // Both rows use MATCH_PARENT height with weight 1 in a vertical layout, so each ends
            // up with half of the row height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            LinearLayout topRow = new LinearLayout(context);
            layout.addView(topRow, layoutParams);
            LinearLayout bottomRow = new LinearLayout(context);
            layout.addView(bottomRow, layoutParams);
            TextView summaryView = new TextView(context);
            summaryView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ViewStyler.applyTextStyle(summaryView, 103);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
            // The summary takes the width that the wrap-content hint leaves free and is cut with
            // an ellipsis, so the hint beside it stays visible.
            topRow.addView(summaryView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            TextView hintView = new TextView(context);
            hintView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            ViewStyler.applyTextStyle(hintView, 102);
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 10dp left gap is converted with the dialog's context rather than the parent's
            // context used elsewhere in this method.
            marginParams.setMargins(DrawableLoader.dpToPixels(dialog.context, 10.0f), 0, 0, 0);
            topRow.addView(hintView, marginParams);
            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ViewStyler.applyTextStyle(titleView, 114);
            bottomRow.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ItemViewHolder itemViewHolder = new ItemViewHolder(this);
            itemViewHolder.summaryView = summaryView;
            itemViewHolder.hintView = hintView;
            itemViewHolder.titleView = titleView;
            layout.setTag(itemViewHolder);
        }
        // A row without a holder tag, or a position whose item is null, is returned without
        // rebinding and keeps the text it already had.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        if (holder != null) {
            ServiceConfig serviceConfig = (ServiceConfig) getItem(position);
            if (serviceConfig != null) {
                holder.summaryView.setText(serviceConfig.getSummary());
                holder.hintView.setText(serviceConfig.getHint());
                holder.titleView.setText(serviceConfig.getTitle());
            }
        }
        return view;
    }
}
