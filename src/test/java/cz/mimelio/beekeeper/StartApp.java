/*
 * A single test drives the real screens: it fills in the sign-in form, clicks the button and runs
 * the main looper so the sign-in callback fires. It then takes the activity Robolectric recorded
 * as started, asserts that it is the beehive list, and builds that list from the same intent. The
 * save helper captures each screen by laying out its decor view at a fixed 480×800 size, drawing
 * it into a bitmap and writing a PNG.
 */
package cz.mimelio.beekeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import cz.mimelio.beekeeper.activity.BeehiveListActivity;
import cz.mimelio.beekeeper.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host, Robolectric: opens the launcher, signs in with the email and
 * password given as -Demail and -Dpassword, lands on the home screen and saves a picture of each
 * screen under target/. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // setup takes the activity through create, start and resume, so the form is ready to fill
        // in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editTextEmail)).setText(System.getProperty("email", ""));
        ((EditText) main.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", ""));
        // Taken before the click, so the picture shows the filled-in form.
        save(main, "screen-1-sign-in.png");
        main.findViewById(R.id.buttonLogin).performClick();
        // Running the looper delivers the sign-in callback, which starts the next screen.
        AppTestSupport.idle();

        // Robolectric does not open the next screen itself. It records the intent, which is
        // collected here.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The null check turns a failed sign-in into an assertion failure labelled "signed in",
        // with null as the actual value, instead of a NullPointerException.
        assertEquals("signed in", BeehiveListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        BeehiveListActivity home = Robolectric.buildActivity(BeehiveListActivity.class, next).setup().get();
        // Running the looper lets the data read in onResume finish, so the list is filled before
        // the picture is taken.
        AppTestSupport.idle();
        save(home, "screen-2-beehives.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs fixes the size at 480×800, whatever the window's own size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Same size as the layout, so the whole screen fits the bitmap with nothing cut off.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory. If target/ does not exist,
        // FileOutputStream throws and the test fails.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
