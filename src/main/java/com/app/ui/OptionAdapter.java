/*
 * Adapter that shows BaseListItem labels as single-choice rows with a radio-style check mark, for
 * the ListView it is given. Each row is a CheckableLayout wrapping a CheckedTextView, so the
 * list's checked state reaches the mark. The label view is cached in a ViewHolder tag for reuse.
 * The first time row 0 is drawn, it is checked in the list and its item becomes the
 * NetworkConfig's selectedItem.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

final class OptionAdapter extends ArrayAdapter {
    final NetworkConfig dialog;
    /**
     * Set after row 0 is first checked automatically, so the default selection is applied only
     * once per adapter.
     */
    private boolean initialSelectionDone = false;
    final ListView listView;

    OptionAdapter(NetworkConfig networkConfig, Context context, List list, ListView listView) {
        // The platform multiple-choice layout id is passed to the superclass, but getView below
        // builds its own rows.
        super(context, android.R.layout.simple_list_item_multiple_choice, list);
        dialog = networkConfig;
        this.listView = listView;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are built in code only when no recycled view is passed in.
        if (view == null) {
            Context context = viewGroup.getContext();
            CheckedTextView checkedTextView = new CheckedTextView(context);
            // The CheckedTextView is handed to the CheckableLayout, so changes to the list's check
            // state toggle its mark.
            CheckableLayout checkableLayout = new CheckableLayout(this, context, checkedTextView);
            view = checkableLayout;
            checkableLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The width fills the list; the height is a fixed 50dp.
            checkableLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableLoader.dpToPixels(context, 50.0f)));
            int padding = DrawableLoader.dpToPixels(context, 6.0f);
            checkableLayout.setPadding(padding, padding, padding, padding);
            TextView textView = new TextView(context);
            // Only left padding is set, 6dp, which separates the label from the row edge.
            textView.setPadding(DrawableLoader.dpToPixels(context, 6.0f), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            ViewStyler.applyTextStyle(textView, 103);
            // Zero width with weight 1 lets the label take all the space left after the check
            // mark.
            checkableLayout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            checkedTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // Radio-button check mark built from bundled images for each view state
            StateListDrawable stateListDrawable = new StateListDrawable();
            // A negative attribute id means that state must be absent, so -state_window_focused
            // matches only when the window lacks focus.
            int[] checkedNoWindowFocusEnabled = {android.R.attr.state_checked, -android.R.attr.state_window_focused,
                    android.R.attr.state_enabled};
            int[] uncheckedNoWindowFocusEnabled = {-android.R.attr.state_checked, -android.R.attr.state_window_focused,
                    android.R.attr.state_enabled};
            int[] checkedPressedEnabled = {android.R.attr.state_checked, android.R.attr.state_pressed,
                    android.R.attr.state_enabled};
            int[] uncheckedPressedEnabled = {-android.R.attr.state_checked, android.R.attr.state_pressed,
                    android.R.attr.state_enabled};
            int[] checkedFocusedEnabled = {android.R.attr.state_checked, android.R.attr.state_focused,
                    android.R.attr.state_enabled};
            int[] uncheckedFocusedEnabled = {-android.R.attr.state_checked, android.R.attr.state_focused,
                    android.R.attr.state_enabled};
            // These two-state sets catch enabled rows that are not pressed or focused and whose
            // window has focus.
            int[] uncheckedEnabled = {-android.R.attr.state_checked, android.R.attr.state_enabled};
            int[] checkedEnabled = {android.R.attr.state_checked, android.R.attr.state_enabled};
            // Every enabled row matches one of the sets above, so the sets without state_enabled
            // are reached only by disabled rows, which get the disabled images.
            int[] checkedNoWindowFocus = {android.R.attr.state_checked, -android.R.attr.state_window_focused};
            int[] uncheckedNoWindowFocus = {-android.R.attr.state_checked, -android.R.attr.state_window_focused};
            int[] checkedFocused = {android.R.attr.state_checked, android.R.attr.state_focused};
            int[] uncheckedFocused = {-android.R.attr.state_checked, android.R.attr.state_focused};
            int[] unchecked = {-android.R.attr.state_checked};
            int[] checked = {android.R.attr.state_checked};
            // Each image is loaded by file name through DrawableLoader; the same on and off images
            // serve both the no-window-focus state and the plain enabled state.
            Drawable radioOn = DrawableLoader.loadDrawable(context, "tw_btn_radio_on_holo_light.png");
            Drawable radioOff = DrawableLoader.loadDrawable(context, "tw_btn_radio_off_holo_light.png");
            Drawable radioOnPressed = DrawableLoader.loadDrawable(context, "tw_btn_radio_on_pressed_holo_light.png");
            Drawable radioOffPressed = DrawableLoader.loadDrawable(context, "tw_btn_radio_off_pressed_holo_light.png");
            Drawable radioOnFocused = DrawableLoader.loadDrawable(context, "tw_btn_radio_on_focused_holo_light.png");
            Drawable radioOffFocused = DrawableLoader.loadDrawable(context, "tw_btn_radio_off_focused_holo_light.png");
            Drawable radioOnDisabled = DrawableLoader.loadDrawable(context, "tw_btn_radio_on_disabled_holo_light.png");
            Drawable radioOffDisabled = DrawableLoader.loadDrawable(context, "tw_btn_radio_off_disabled_holo_light.png");
            Drawable radioOnDisabledFocused = DrawableLoader.loadDrawable(context, "tw_btn_radio_on_disabled_focused_holo_light.png");
            Drawable radioOffDisabledFocused = DrawableLoader.loadDrawable(context, "tw_btn_radio_off_disabled_focused_holo_light.png");
            stateListDrawable.addState(checkedNoWindowFocusEnabled, radioOn);
            stateListDrawable.addState(uncheckedNoWindowFocusEnabled, radioOff);
            // Example: a checked, enabled row in a focused window that is pressed fails the first
            // set, matches checkedPressedEnabled and shows the on-pressed image.
            stateListDrawable.addState(checkedPressedEnabled, radioOnPressed);
            stateListDrawable.addState(uncheckedPressedEnabled, radioOffPressed);
            stateListDrawable.addState(checkedFocusedEnabled, radioOnFocused);
            stateListDrawable.addState(uncheckedFocusedEnabled, radioOffFocused);
            stateListDrawable.addState(uncheckedEnabled, radioOff);
            stateListDrawable.addState(checkedEnabled, radioOn);
            stateListDrawable.addState(checkedNoWindowFocus, radioOnDisabled);
            stateListDrawable.addState(uncheckedNoWindowFocus, radioOffDisabled);
            stateListDrawable.addState(checkedFocused, radioOnDisabledFocused);
            stateListDrawable.addState(uncheckedFocused, radioOffDisabledFocused);
            stateListDrawable.addState(unchecked, radioOffDisabled);
            stateListDrawable.addState(checked, radioOnDisabled);
            checkedTextView.setCheckMarkDrawable(stateListDrawable);
            // The check mark view is added after the label, so it sits at the right end of the
            // row.
            checkableLayout.addView(checkedTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewHolder viewHolder = new ViewHolder(this);
            viewHolder.label = textView;
            checkableLayout.setTag(viewHolder);
        }
        // A row with no holder tag is returned without binding.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            BaseListItem baseListItem = (BaseListItem) getItem(position);
            // A null item leaves the label unchanged but can still become the default selection
            // below, setting selectedItem to null.
            if (baseListItem != null) {
                holder.label.setText(baseListItem.getLabel());
            }
            // The default check happens inside getView, so it waits until row 0 is first rendered;
            // this adapter does not set selectedItem before then.
            if (!initialSelectionDone && position == 0) {
                listView.setItemChecked(position, true);
                initialSelectionDone = true;
                dialog.selectedItem = baseListItem;
            }
        }
        return view;
    }
}
