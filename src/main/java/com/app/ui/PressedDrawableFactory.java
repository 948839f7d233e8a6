/*
 * Builds a two-layer TransitionDrawable from the pressed and long-pressed list assets. Each call
 * loads fresh drawables, so each state that uses one gets its own instance.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

final class PressedDrawableFactory {

	static final Drawable createPressedDrawable(Context context) {
		Drawable pressedState = DrawableLoader.loadDrawable(context, "tw_list_pressed_holo_light.9.png");
		Drawable longPressedState = DrawableLoader.loadDrawable(context, "tw_list_longpressed_holo_light.9.png");
		return new TransitionDrawable(new Drawable[]{pressedState, longPressedState});
	}

}
