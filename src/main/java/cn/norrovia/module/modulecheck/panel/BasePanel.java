/*
 * The base of the module-check panels: a subclass builds its whole view in createView, and
 * closePanel removes that view from whatever ViewGroup holds it.
 */
package cn.norrovia.module.modulecheck.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A module-check panel. A host shows it by adding createView(activity) to its activity.
 */
public abstract class BasePanel {

    public abstract View createView(Activity activity);

    protected void closePanel(View view) {
        // Null or detached views are ignored, so a second call does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
