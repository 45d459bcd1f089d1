/*
 * Drives one app launch under Robolectric from start to finish. It starts the stub server and
 * publishes its address in a system property, grants location, camera and storage permissions, and
 * seeds a last known GPS fix. It then builds the launcher activity and advances the main looper
 * clock so the welcome screen can start its successor, then builds that successor from the
 * recorded intent. It pumps the looper while network answers land, prints every visible text in
 * the view tree, and renders the decor view into a PNG.
 */
package com.my.daonachi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.daonachi.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, under Robolectric, against the stub server: grants what a user grants, gives the
 * device a position, launches the manifest's launcher activity, lets the welcome countdown run, then prints the texts
 * of the screen it lands on and draws that screen to target/start.png.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // The property is set before any activity is built, so app code that reads
        // "daonachi.server" during launch already sees the stub server's address.
        System.setProperty("daonachi.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch, so checkSelfPermission in the app returns
        // granted and no permission request is started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(34.2610);
        location.setLongitude(117.1880);
        // Any app call that asks LocationManager for the GPS provider's last known fix gets this
        // latitude and longitude.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // The launcher activity is resolved from the manifest, so the test follows whatever
        // activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The main looper is paused, so its delayed messages run only when the clock is advanced;
        // four simulated seconds let the countdown finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Returns the intent the welcome activity passed to startActivity, or null if it started
        // nothing within those four seconds, in which case next.getComponent() throws.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The sleep gives background threads real time to post their results, and idle then runs
        // what they posted: 100 rounds of 20 ms wait about two seconds in total.
        for (int i = 0; i < 100; i++) {   // let the screen's first server answers arrive
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(decor);
        // The size comes from the laid-out decor view under the configured 360 by 640 dp xhdpi
        // qualifiers; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels instead of a no-op canvas.
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File out = new File("target/start.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("wrote " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth first in pre-order. A view that is not VISIBLE stops the walk for its
     * whole subtree, so a visible child of a GONE group is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint, in parentheses, when the text is empty: an empty EditText
            // with hint "Search" prints "(Search)". Empty text with no hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println(shown);
        }
        // This check is separate from the TextView check, so a view that is both still has its
        // children visited.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
