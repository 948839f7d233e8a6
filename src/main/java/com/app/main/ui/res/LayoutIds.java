/*
 * Exposes one fixed integer constant for other code to reference.
 */
package com.app.main.ui.res;

public final class LayoutIds {

  public static final int layoutResId = 2130903042;

}
