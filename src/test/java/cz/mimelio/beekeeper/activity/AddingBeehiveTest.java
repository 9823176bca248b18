/*
 * Covers adding a beehive the way a user does, starting from the home menu. The first test
 * attaches a camera photo and a picked place, checks that both survive recreation, submits, then
 * submits again with a new name. It checks that the second Submit updated the same node and that
 * the home list shows the new name when it resumes. The second test checks validation: a blank
 * name stores nothing, and an order too large for an int is stored as missing while the beehive
 * itself is still saved. Each test starts by signing in, which also empties the database, and
 * reads the data back through AppTestSupport.read.
 */
package cz.mimelio.beekeeper.activity;

import static cz.mimelio.beekeeper.AppTestSupport.idle;
import static cz.mimelio.beekeeper.AppTestSupport.read;
import static cz.mimelio.beekeeper.AppTestSupport.signIn;
import static cz.mimelio.beekeeper.AppTestSupport.userRef;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.fragment.MapShowerFragment;
import cz.mimelio.beekeeper.model.Beehive;
import cz.mimelio.beekeeper.utils.FirebaseStorage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Add a beehive from the home menu, with a photo and a place; the form's validation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddingBeehiveTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The map fragment is found in the activity's fragment manager by its layout id.
     */
    private static MapShowerFragment map(AddingActivity a) {
        return (MapShowerFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_map_picker);
    }

    private static String marker(AddingActivity a) {
        LatLng p = map(a).getMarker().getPosition();
        // Gives the marker position as "lat,lng" text; for example, 49.5 and 16.25 become
        // "49.5,16.25".
        return p.latitude + "," + p.longitude;
    }

    private static DataSnapshot beehives(String uid) {
        // Reads the user's beehives node once and returns it as a snapshot.
        return read(userRef(uid).child(Config.FIREBASE_TAG_BEHIVES));
    }

    @Test
    public void addsABeehiveWithPhotoAndPlaceAndTheHomeListShowsIt() {
        // signIn also empties the database, so at this point the user has no beehives.
        String uid = signIn("bee@example.com");
        // A made-up activity is registered for ACTION_IMAGE_CAPTURE so the package manager reports
        // that some app can handle that intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Take";
        ActivityController<BeehiveListActivity> home = Robolectric.buildActivity(BeehiveListActivity.class).setup();
        shadowOf(home.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Menu.FIRST + 2 is the id of the add-beehive item in BeehiveListActivity.
        assertTrue(shadowOf(home.get()).clickMenuItem(Menu.FIRST + 2));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        // The home screen is paused and stopped, as it would be behind the new screen. Later it is
        // restarted, so its onResume reads the data again.
        home.pause().stop();
        ActivityController<AddingActivity> controller = Robolectric.buildActivity(AddingActivity.class, open).setup();
        AddingActivity activity = controller.get();
        idle();

        // photo: the menu item and a tap on the photo start the camera
        assertTrue(shadowOf(activity).clickMenuItem(Menu.FIRST));
        // The photo item with id Menu.FIRST starts the image capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.imageView).performClick();
        Intent cameraIntent = shadowOf(activity).getNextStartedActivity();
        // An 8×6 bitmap that can be recognised later by its width.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // Returns the photo in the "data" extra, where ACTION_IMAGE_CAPTURE puts its thumbnail.
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap());

        // place: a tap on the map opens the picker, its result puts a marker there
        map(activity).getChildFragmentManager().findFragmentById(R.id.map).getView().performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        // The picker's result carries latitude 49.5 and longitude 16.25, which the marker must
        // show exactly.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_LATITUDE, 49.5).putExtra(PlacePicker.EXTRA_LONGITUDE, 16.25));
        assertEquals("49.5,16.25", marker(activity));

        // a recreated screen keeps the place and the photo
        controller.recreate();
        // recreate creates a new activity instance, so the reference has to be fetched again.
        activity = controller.get();
        idle();
        assertEquals("49.5,16.25", marker(activity));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Only the width is compared after recreation, not the bitmap object itself.
        assertEquals(8, shown.getWidth());

        type(activity, R.id.editTextName, "Linden");
        type(activity, R.id.editTextColor, "blue");
        type(activity, R.id.editTextOrder, "7");
        type(activity, R.id.editTextLocation, "garden");
        type(activity, R.id.editTextDescription, "calm");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(activity.getString(R.string.beehive_saved), ShadowToast.getTextOfLatestToast());
        // Right after the click, a progress dialog is showing, which means the upload is still
        // pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Running the looper finishes the upload and the writes, which closes the dialog. The
        // screen stays open.
        idle();
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());

        DataSnapshot all = beehives(uid);
        assertEquals(1, all.getChildrenCount());
        DataSnapshot saved = all.getChildren().iterator().next();
        String key = saved.getKey();
        // The photo is expected as a file under the temp directory, at the path
        // FirebaseStorage.generatePath builds from the uid and the key. The saved urlPhoto must be
        // that file's URI.
        File file = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/YOUR_PROJECT_ID.appspot.com/"
                + FirebaseStorage.generatePath(uid, key));
        assertTrue(file.isFile());
        Beehive b = saved.getValue(Beehive.class);
        assertEquals(Uri.fromFile(file).toString(), b.getUrlPhoto());
        // Joining the seven fields with "|" lets one assertion check all of them; the order typed
        // as "7" comes back as 7.
        assertEquals("Linden|blue|7|garden|calm|49.5|16.25", b.getName() + "|" + b.getColor() + "|" + b.getOrder()
                + "|" + b.getLocation() + "|" + b.getDescription() + "|" + b.getLatitude() + "|" + b.getLongitude());

        // a second Submit updates the same beehive
        type(activity, R.id.editTextName, "Lime");
        // The second Submit reuses the key from the first, so there is still one child with the
        // same key. Only the name changes, and the photo URL stays the same.
        activity.findViewById(R.id.buttonSubmit).performClick();
        idle();
        all = beehives(uid);
        assertEquals(1, all.getChildrenCount());
        DataSnapshot again = all.getChildren().iterator().next();
        assertEquals(key, again.getKey());
        Beehive updated = again.getValue(Beehive.class);
        assertEquals("Lime", updated.getName());
        assertEquals(b.getUrlPhoto(), updated.getUrlPhoto());

        // back to the home list
        activity.onBackPressed();
        // Back closes the screen, which stayed open after both submits.
        assertTrue(activity.isFinishing());
        // Restarting and resuming the home screen runs onResume again, which reads the data again
        // and rebuilds the list.
        home.restart().start().resume();
        idle();
        ListView list = home.get().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The list shows the name from the second Submit, so it read the updated node.
        assertEquals("Lime", list.getAdapter().getItem(0));
    }

    @Test
    public void aBlankNameIsNotStoredAndABadOrderIsStoredAsNone() {
        String uid = signIn("bee@example.com");
        AddingActivity activity = Robolectric.buildActivity(AddingActivity.class).setup().get();
        idle();
        // A name made only of spaces counts as blank. The field gets the required-name error and
        // nothing is stored.
        type(activity, R.id.editTextName, "  ");
        activity.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals(activity.getString(R.string.required_beehive_name),
                ((EditText) activity.findViewById(R.id.editTextName)).getError().toString());
        // exists() is false because nothing was written under the user's beehives.
        assertFalse(beehives(uid).exists());

        type(activity, R.id.editTextName, "Acacia");
        // 99999999999 is larger than Integer.MAX_VALUE, 2147483647, so parsing it as an int fails.
        type(activity, R.id.editTextOrder, "99999999999");
        activity.findViewById(R.id.buttonSubmit).performClick();
        // The parse failure shows its message in a toast, but the beehive is still saved.
        assertTrue(ShadowToast.showedToast("Exception: For input string: \"99999999999\""));
        idle();
        Beehive saved = beehives(uid).getChildren().iterator().next().getValue(Beehive.class);
        assertEquals("Acacia", saved.getName());
        // The order that could not be parsed is stored as missing, so it reads back as null.
        assertNull(saved.getOrder());
    }
}
