/*
 * Styles lists and text. styleListView gives a ListView its background, divider and a state-based
 * selector built from asset drawables. applyTextStyle sets a TextView's line mode, marquee, color,
 * size and sometimes its text from a numeric style code. Colors come from ColorPalette, and
 * drawables from DrawableLoader and PressedDrawableFactory.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

final class ViewStyler {

    static final void styleListView(Context context, ListView listView) {
        listView.setBackgroundColor(ColorPalette.colorBackground);
        // A transparent cache color hint stops the list from filling rows with a solid color while
        // scrolling, so the background shows through.
        listView.setCacheColorHint(ColorPalette.colorTransparent);
        listView.setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
        // A missing or undecodable asset yields null, which leaves the list with no divider.
        listView.setDivider(DrawableLoader.loadDrawable(context, "samsungapps_divider.9.png"));
        // StateListDrawable uses the first added state set the view matches, so the order below
        // decides overlaps. An unfocused window wins over everything, and focused-and-disabled is
        // checked before plain focused; a state that matches none of the sets draws nothing.
        StateListDrawable selector = new StateListDrawable();
        int[] windowUnfocused = new int[]{-android.R.attr.state_window_focused};
        int[] focusedDisabledPressed = new int[]{android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_pressed};
        int[] focusedDisabled = new int[]{android.R.attr.state_focused, -android.R.attr.state_enabled};
        int[] focusedPressed = new int[]{android.R.attr.state_focused, android.R.attr.state_pressed};
        int[] passivePressed = new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed};
        int[] focusedState = new int[]{android.R.attr.state_focused};
        ColorDrawable back = new ColorDrawable(ColorPalette.colorBackground);
        ColorDrawable transparent = new ColorDrawable(ColorPalette.colorTransparent);
        ColorDrawable clear = new ColorDrawable(ColorPalette.colorTransparent);
        selector.addState(windowUnfocused, back);
        selector.addState(focusedDisabledPressed, transparent);
        selector.addState(focusedDisabled, clear);
        // Separate factory calls give the two pressed states separate TransitionDrawable
        // instances.
        selector.addState(focusedPressed, PressedDrawableFactory.createPressedDrawable(context));
        selector.addState(passivePressed, PressedDrawableFactory.createPressedDrawable(context));
        // Only a focused, enabled, unpressed view in a focused window reaches this last entry and
        // shows the focused asset.
        selector.addState(focusedState, DrawableLoader.loadDrawable(context, "tw_list_focused_holo_light.9.png"));
        listView.setSelector(selector);
        // Rows fade at the top and bottom edges when more content lies beyond them.
        listView.setVerticalFadingEdgeEnabled(true);
    }

    /**
     * Style codes run from 101 to 115, and an unknown code leaves the view unchanged. Only the sp
     * text sizes follow the user's font scale.
     */
    static final void applyTextStyle(TextView view, int style) {
        // Each case changes only the attributes it names, so applying two codes in turn can leave
        // the first code's gravity, typeface, focusability or shadow in place.
        switch (style) {
            // Writes Localizer.BODY_NO_DATA as the text and centers it at 19 dp in gray.
            case 115:
                view.setText(Localizer.BODY_NO_DATA);
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setTextColor(ColorPalette.colorTextGray);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
                view.setGravity(Gravity.CENTER);
                break;
            case 109:
                view.setSingleLine(false);
                view.setTextColor(ColorPalette.colorTextGray);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                break;
            // pressedBackground makes the text light gray while the view is pressed and black
            // otherwise.
            case 112:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setFocusable(false);
                view.setTextColor(ColorPalette.pressedBackground);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                break;
            case 111:
                view.setSingleLine(false);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
                view.setTextColor(ColorPalette.colorBlack);
                break;
            case 102:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setFocusable(false);
                view.setTextColor(ColorPalette.colorTextGray);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                break;
            // Same as 102 except that the color is colorMuted.
            case 114:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setFocusable(false);
                view.setTextColor(ColorPalette.colorMuted);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                break;
            case 103:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                view.setTextColor(ColorPalette.pressedBackground);
                break;
            // Bold, left-aligned 17 sp text that is light gray while pressed and accent blue
            // otherwise.
            case 106:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setGravity(Gravity.LEFT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                view.setTypeface(null, Typeface.BOLD);
                view.setTextColor(ColorPalette.pressedAccent);
                break;
            case 107:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setGravity(Gravity.LEFT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                view.setTextColor(ColorPalette.colorAccentBlue);
                break;
            // A shadow with radius 0 and a transparent color draws nothing visible; the text
            // itself uses colorShadow, black at reduced alpha.
            case 104:
                view.setSingleLine(true);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setShadowLayer(0.0f, 1.0f, 1.0f, Color.TRANSPARENT);
                view.setTextColor(ColorPalette.colorShadow);
                break;
            // The only style that makes the view focusable and selected, and a marquee scrolls
            // only on a selected or focused view, so long text here can scroll without the caller
            // selecting it.
            case 101:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setFocusable(true);
                view.setGravity(Gravity.LEFT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                view.setTypeface(null, Typeface.BOLD);
                view.setTextColor(ColorPalette.colorInk);
                view.setSelected(true);
                break;
            // Same as 102 but at 16 dp.
            case 108:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setFocusable(false);
                view.setTextColor(ColorPalette.colorTextGray);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                break;
            // Writes Localizer.BODY_WAITING as the text, in gray at 19 sp.
            case 105:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setTextColor(ColorPalette.colorTextGray);
                view.setText(Localizer.BODY_WAITING);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
                break;
            // Black 21 dp text with a white shadow one pixel above it.
            case 110:
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                view.setTextColor(ColorPalette.colorBlack);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
                view.setShadowLayer(0.0f, 0.0f, -1.0f, ColorPalette.colorWhite);
                break;
            // Multi-line black text, like 111 but 1 dp larger.
            case 113:
                view.setSingleLine(false);
                view.setTextColor(ColorPalette.colorBlack);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                break;
        }
    }

}
