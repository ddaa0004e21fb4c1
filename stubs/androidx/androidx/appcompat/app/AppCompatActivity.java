package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity (its AAR's resources do not link with
 * Debian's aapt): the app's screens use only what the framework Activity already has.
 */
public class AppCompatActivity extends Activity {
}
