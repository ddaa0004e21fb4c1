package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat, a wrapper of the framework's WindowInsets.
 */
public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets getInsets(int typeMask) {
        // Needs the API 30 framework call; androidx also serves older releases.
        android.graphics.Insets framework = insets.getInsets(typeMask);
        return new Insets(framework.left, framework.top, framework.right, framework.bottom);
    }

    public static final class Type {
        private Type() {
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
