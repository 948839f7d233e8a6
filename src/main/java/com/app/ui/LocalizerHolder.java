/*
 * Holds the single Localizer, which is built the first time strings is read.
 */
package com.app.ui;

final class LocalizerHolder {
    static final Localizer strings = new Localizer();
}
