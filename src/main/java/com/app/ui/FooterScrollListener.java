/*
 * Adds endless scrolling to a NetworkConfig list. While the list is shown and no load is running,
 * it tracks the scroll position, adds a footer view near the end and asks NetworkConfig.loadPage
 * for the next 15 items. It shares the loadingMore flag with DismissListener.
 */
package com.app.ui;

import android.widget.AbsListView;

final class FooterScrollListener implements AbsListView.OnScrollListener {
    final NetworkConfig dialog;
    final int threshold;
    final int page;

    FooterScrollListener(NetworkConfig networkConfig, int threshold, int page) {
        dialog = networkConfig;
        this.threshold = threshold;
        this.page = page;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        if (absListView.isShown() && !dialog.loadingMore) {
            int footerCount = dialog.footerListView.getFooterViewsCount();
            // Footer rows are subtracted so that visible and total count only data rows.
            int visible = visibleCount - footerCount;
            int total = totalCount - footerCount;
            // Once threshold data rows are loaded, paging stops and any footer still shown is
            // removed.
            if (total >= threshold) {
                if (dialog.footerListView.getFooterViewsCount() > 0) {
                    dialog.footerListView.removeFooterView(dialog.footerView);
                }
            } else if (firstVisible >= total - visible - visible / 4) {
                // Near the end of the list: show the loading footer and request the next items
                dialog.loadingMore = true;
                if (dialog.footerListView.getFooterViewsCount() <= 0) {
                    dialog.footerListView.addFooterView(dialog.footerView);
                }
                // Example: with 30 data rows and 10 visible, loading starts when firstVisible >=
                // 30 - 10 - 10/4 = 18, and rows 31 through 45 are requested.
                int from = total + 1;
                int to = total + 15;
                // If the request is refused, the flag and the footer are rolled back so that a
                // later scroll can try again.
                if (!NetworkConfig.loadPage(dialog, page, from, to)) {
                    dialog.loadingMore = false;
                    dialog.footerListView.removeFooterView(dialog.footerView);
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
