/*
 * Callbacks a list item receives for size changes, for binding to a model and for removal.
 */
package com.app.ui;

abstract class ItemCallback {

    protected abstract void onSizeChanged(int index, int delta);

    protected abstract void onItemBound(int position, ItemModel model);

    protected abstract void onItemRemoved(int index);

}
