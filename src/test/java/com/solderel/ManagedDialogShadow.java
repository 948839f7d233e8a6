/*
 * Replaces Activity.showDialog(int, Bundle) in tests with a per-id cache of dialogs, which are
 * built and prepared through reflection on the activity's own callbacks.
 */
package com.solderel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Managed dialogs as Android runs them: onCreateDialog(id, args) once per id, then
 * onPrepareDialog(id, dialog, args) before every show. Robolectric's own shadow calls the one-argument
 * forms and prepares only once.
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    @RealObject
    private Activity activity;
    /**
     * One dialog per id for the life of this shadow; an id whose onCreateDialog returned null is
     * not stored, so it is asked for again on the next show.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        try {
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                // getDeclaredMethod on Activity.class with setAccessible reaches the protected
                // callback, and invoke dispatches to the activity's override.
                Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
                create.setAccessible(true);
                dialog = (Dialog) create.invoke(activity, id, args);
                if (dialog == null) {
                    return false;
                }
                dialogs.put(id, dialog);
            }
            Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
            prepare.setAccessible(true);
            prepare.invoke(activity, id, dialog, args);
            dialog.show();
            return true;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown inside either callback, surface
            // as an unchecked error so the test fails.
            throw new IllegalStateException(e);
        }
    }
}
