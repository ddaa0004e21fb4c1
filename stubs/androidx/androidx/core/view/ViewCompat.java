package androidx.core.view;

import android.view.View;

/**
 * Stand-in for androidx.core's ViewCompat: hands the listener on to the framework view.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        // A null listener isn't cleared, unlike androidx.
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).insets);
    }
}
