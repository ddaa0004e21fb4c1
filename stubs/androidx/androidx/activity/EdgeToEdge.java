package androidx.activity;

import android.app.Activity;

/**
 * Stand-in for androidx.activity's EdgeToEdge: lets the window draw behind the system bars, so
 * the screens pad their root view by the insets themselves.
 */
public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void enable(Activity activity) {
        // Unlike androidx, sets no bar colours.
        activity.getWindow().setDecorFitsSystemWindows(false);
    }
}
