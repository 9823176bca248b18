package cz.mimelio.beekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import cz.mimelio.beekeeper.activity.BeehiveListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the tests: an empty database, a signed-in user, reading a node back.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties the database and signs in; returns the user's uid. */
    public static String signIn(String email) {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static DatabaseReference userRef(String uid) {
        return FirebaseDatabase.getInstance().getReference().child(Config.FIREBASE_TAG_USERS).child(uid);
    }

    /** Opens a screen through the home screen's menu item, as a user would. */
    public static <T extends Activity> ActivityController<T> openFromHome(Class<T> screen, int menuItem) {
        BeehiveListActivity home = Robolectric.buildActivity(BeehiveListActivity.class).setup().get();
        idle();
        shadowOf(home).clickMenuItem(menuItem);
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** Reads a node once, the way the app does. */
    public static DataSnapshot read(DatabaseReference ref) {
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return result[0];
    }
}
