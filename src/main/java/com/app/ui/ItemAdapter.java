package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * List of ServiceConfig rows, each with two lines: summary and hint on top, title below.
 */
final class ItemAdapter extends ArrayAdapter {
    final NetworkConfig dialog;

    ItemAdapter(NetworkConfig networkConfig, Context context, List list) {
        // Resource 0 is never inflated because getView builds every row itself.
        super(context, 0, list);
        dialog = networkConfig;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are built only when none is recycled; a recycled row keeps its ItemViewHolder tag
        // and is only rebound.
        if (view == null) {
            Context context = viewGroup.getContext();
            LinearLayout layout = new LinearLayout(context);
            view = layout;
            layout.setOrientation(1);
            // Rows are a fixed 60dp high, and the two lines share that height equally through
            // weight 1.
            layout.setLayoutParams(new AbsListView.LayoutParams(-1, DrawableLoader.dpToPixels(context, 60.0f)));
            int verticalPadding = DrawableLoader.dpToPixels(context, 6.0f);
            int horizontalPadding = DrawableLoader.dpToPixels(context, 12.0f);
            layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            LinearLayout topRow = new LinearLayout(context);
            layout.addView(topRow, layoutParams);
            LinearLayout bottomRow = new LinearLayout(context);
            layout.addView(bottomRow, layoutParams);
            TextView textView = new TextView(context);
            textView.setGravity(19);
            Context context2 = dialog.context;
            ViewStyler.applyTextStyle(textView, 103);
            // The summary takes the width left in the top row and is cut at the end with an
            // ellipsis when too long.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            topRow.addView(textView, new LinearLayout.LayoutParams(-1, -1, 1.0f));
            TextView textView2 = new TextView(context);
            textView2.setGravity(21);
            context2 = dialog.context;
            ViewStyler.applyTextStyle(textView2, 102);
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(-2, -1);
            // A 10dp left margin keeps the hint apart from the summary.
            marginParams.setMargins(DrawableLoader.dpToPixels(dialog.context, 10.0f), 0, 0, 0);
            topRow.addView(textView2, marginParams);
            TextView textView3 = new TextView(context);
            textView3.setGravity(19);
            context2 = dialog.context;
            ViewStyler.applyTextStyle(textView3, 114);
            bottomRow.addView(textView3, new LinearLayout.LayoutParams(-1, -1));
            ItemViewHolder itemViewHolder = new ItemViewHolder(this);
            itemViewHolder.titleView = textView;
            itemViewHolder.subtitleView = textView2;
            itemViewHolder.valueView = textView3;
            layout.setTag(itemViewHolder);
        }
        ItemViewHolder itemViewHolder2 = (ItemViewHolder) view.getTag();
        if (itemViewHolder2 != null) {
            ServiceConfig serviceConfig = (ServiceConfig) getItem(position);
            if (serviceConfig != null) {
                // The holder names do not follow the getters: titleView shows the summary,
                // subtitleView the hint and valueView the title.
                itemViewHolder2.titleView.setText(serviceConfig.getSummary());
                itemViewHolder2.subtitleView.setText(serviceConfig.getHint());
                itemViewHolder2.valueView.setText(serviceConfig.getTitle());
            }
        }
        return view;
    }
}
