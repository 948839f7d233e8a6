/*
 * LinearLayout row that becomes Checkable by forwarding isChecked, setChecked and toggle to a
 * wrapped Checkable child, so a list in choice mode can mark the row through it.
 */
package com.app.ui;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

final class CheckableLayout extends LinearLayout implements Checkable {
    final OptionAdapter adapter;
    private Checkable checkable;

    public CheckableLayout(OptionAdapter optionAdapter, Context context, Checkable checkable) {
        super(context);
        adapter = optionAdapter;
        this.checkable = checkable;
    }

    @Override
    public final boolean isChecked() {
        // With no wrapped Checkable, the row always reports unchecked and the two setters below do
        // nothing.
        return checkable == null ? false : checkable.isChecked();
    }

    @Override
    public final void setChecked(boolean checked) {
        if (checkable != null) {
            checkable.setChecked(checked);
        }
    }

    @Override
    public final void toggle() {
        if (checkable != null) {
            checkable.toggle();
        }
    }
}
