package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone's launcher, the start of the app under Robolectric (its host here): it
 * opens the MAIN/LAUNCHER activity that the manifest names, with the gauge stand-in switched on
 * and advertising, then prints the texts the screen shows and whether the link came up. Run it
 * with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int nameId = context.getResources().getIdentifier("thickness_ble_name", "string", context.getPackageName());
        GaugeStandIn gauge = new GaugeStandIn(context.getString(nameId));
        gauge.powerOn();
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity directly through create, start, postCreate, resume and visible, not
        // through a system start.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        gauge.advertise();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + launcher.getSimpleName() + ":");
        printTexts(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Link to the gauge: " + (gauge.linked() ? "up" : "down"));
    }

    private static void printTexts(View view) {
        // Buttons are printed too, as Button extends TextView; a TextView with any hidden ancestor
        // is not.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
