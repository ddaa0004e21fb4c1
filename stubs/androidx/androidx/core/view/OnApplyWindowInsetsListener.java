package androidx.core.view;

import android.view.View;

/**
 * Stand-in for androidx.core's listener type, the one the screens' inset lambdas implement.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
