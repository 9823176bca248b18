/*
 * Tests the sign-in screen and the guard on the home screen; each test starts signed out, and
 * typeAndSignIn builds MainActivity, types the credentials and taps login. A sign-in leads to
 * BeehiveListActivity, and logout through Menu.FIRST + 1 returns to MainActivity. A second sign-in
 * with the same email yields the same uid, while an empty password shows a failure dialog and
 * stays signed out. An already signed-in user is forwarded straight to home, and a signed-out user
 * opening home is sent back to sign-in.
 */
package cz.mimelio.beekeeper.activity;

import static cz.mimelio.beekeeper.AppTestSupport.idle;
import static cz.mimelio.beekeeper.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import cz.mimelio.beekeeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign in, a failed sign-in, logout, and a secure screen opened signed-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * FirebaseAuth.getInstance() is shared across tests, so signing out here keeps one test's
     * session from reaching the next.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Builds a fresh MainActivity each time, so a second sign-in in the same test goes through the
     * screen again.
     */
    private MainActivity typeAndSignIn(String email, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        idle();
        return activity;
    }

    @Test
    public void signInOpensTheHomeScreenAndLogoutReturnsToSignIn() {
        MainActivity main = typeAndSignIn("bee@example.com", "secret");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BeehiveListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Home is built from the intent sign-in started, so it opens the way the app would open
        // it.
        BeehiveListActivity home = Robolectric.buildActivity(BeehiveListActivity.class, next).setup().get();
        // clickMenuItem returns whether the item was handled; logout must clear the current user,
        // start MainActivity and finish home.
        assertTrue(shadowOf(home).clickMenuItem(Menu.FIRST + 1));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // the same email signs in the same user again
        typeAndSignIn("bee@example.com", "other");
        // The second sign-in, with a different password, must still resolve to the uid of the
        // first.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void emptyPasswordShowsTheFailureAndStaysSignedOut() {
        MainActivity main = typeAndSignIn("bee@example.com", "");

        // A failed sign-in starts no activity, leaves no current user and shows a dialog with a
        // non-empty message.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().length() > 0);
    }

    @Test
    public void signedInUserSkipsTheSignInScreen() {
        signIn("bee@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a user already signed in, MainActivity forwards to home during setup, before any
        // input.
        assertEquals(BeehiveListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secureScreenSendsSignedOutUserToSignIn() {
        // No signIn here, so home must finish at once and start MainActivity.
        BeehiveListActivity home = Robolectric.buildActivity(BeehiveListActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
