/*
 * Test helpers that drive the real activities under Robolectric. start brings up the launcher and
 * idles the main looper so the scan and link callbacks run. open and tap click a view or list row,
 * check the Intent the click recorded, and build the next activity from that Intent, so its extras
 * arrive as a user's would. Each AppRun holds one GaugeStandIn, made with the name the launcher
 * scans for.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.GaugeStandIn;

/**
 * Runs the app as LaunchApp starts it: the launcher with the gauge stand-in, then screen to screen
 * through the buttons, the way a user moves.
 */
class AppRun {
    /**
     * The name comes from the same string resource DeviceActivity compares against, so the two
     * match.
     */
    final GaugeStandIn gauge = new GaugeStandIn(RuntimeEnvironment.getApplication().getString(R.string.thickness_ble_name));

    /** The launcher, after the gauge has answered its scan. */
    DeviceActivity start(boolean bluetoothOn) {
        if (bluetoothOn) {
            // start(false) leaves Bluetooth off, and the launcher reports that in a toast, as
            // LauncherTest checks.
            gauge.powerOn();
        }
        DeviceActivity launcher = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        // The gauge advertises only after setup, once the launcher has registered its found
        // callback and started scanning.
        gauge.advertise();
        idle();
        return launcher;
    }

    static void idle() {
        // Runs every task queued on the main looper, including the runOnUiThread posts from the
        // link callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, checks which screen the click started, and opens it. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return started(from, screen);
    }

    /** Taps row position of the list and opens the screen it started. */
    static <T extends Activity> T tap(Activity from, ListView list, int position, Class<T> screen) {
        // The row view is built fresh from the adapter, and position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return started(from, screen);
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the click started another screen. A click that started no screen gives a null
        // Intent and a NullPointerException here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The text of view id in row position of the list. */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
