/*
 * Detaches a view from its parent, leaving null views and non-ViewGroup parents untouched.
 */
package com.ralbelix.utils.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
