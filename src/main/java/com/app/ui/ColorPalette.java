/*
 * Shared color constants and state-based color lists for the package's views, parsed once when the
 * class loads. Each ColorStateList uses the first state set the view matches, so a catch-all entry
 * has to stay last.
 */
package com.app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;

final class ColorPalette {

	/**
	 * Eight-digit strings carry alpha first, so colorShadow is partly see-through black and
	 * colorTransparent is fully clear.
	 */
	static final int colorTextGray = Color.parseColor("#505050");
	static final int colorTransparent = Color.parseColor("#00000000");
	static final int colorAccentBlue = Color.parseColor("#164e76");
	static final int colorLightGray = Color.parseColor("#EBEBEB");
	static final int colorBackground = Color.parseColor("#EAE9E9");
	static final int colorInk = Color.parseColor("#131212");
	static final int colorDisabledText = Color.parseColor("#FF999999");
	static final int colorDisabledHint = Color.parseColor("#FFA6A6A6");
	static final int colorSubtle = Color.parseColor("#9C9A9C");
	static final int colorMuted = Color.parseColor("#929292");
	static final int colorWhite = Color.parseColor("#FFFFFF");
	static final int colorDisabledBg = Color.parseColor("#66B7B7B7");
	static final int colorBlack = Color.parseColor("#000000");
	static final int colorShadow = Color.parseColor("#B2000000");
	static final int colorOpaqueBlack = Color.parseColor("#FF000000");
	static final int colorDivider = Color.parseColor("#D5D5D5");

	/**
	 * A minus sign means the state is absent: a disabled view gets the first color and an enabled
	 * one the second.
	 */
	static final ColorStateList buttonTint = new ColorStateList(
			new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}},
			new int[]{colorDisabledBg, colorBlack}
	);
	static final ColorStateList checkboxTint = new ColorStateList(
			new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}},
			new int[]{colorDivider, colorBlack}
	);
	/**
	 * The empty set matches every state, so any view that is not pressed gets the second color.
	 */
	static final ColorStateList pressedBackground = new ColorStateList(
			new int[][]{{android.R.attr.state_pressed}, {}},
			new int[]{colorLightGray, colorBlack}
	);
	static final ColorStateList pressedAccent = new ColorStateList(
			new int[][]{{android.R.attr.state_pressed}, {}},
			new int[]{colorLightGray, colorAccentBlue}
	);
	/**
	 * Disabled views and views in an unfocused window get colorDisabledText; pressed, focused or
	 * active views get opaque black; any other state falls through to colorDisabledHint.
	 */
	static final ColorStateList rowTextColors = new ColorStateList(
			new int[][]{{-android.R.attr.state_enabled}, {-android.R.attr.state_window_focused},
					{android.R.attr.state_pressed}, {android.R.attr.state_focused},
					{android.R.attr.state_active}, {}},
			new int[]{colorDisabledText, colorDisabledText, colorOpaqueBlack, colorOpaqueBlack,
					colorOpaqueBlack, colorDisabledHint}
	);

}
