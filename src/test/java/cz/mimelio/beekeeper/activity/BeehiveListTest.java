/*
 * Robolectric test of the home screen. It pushes two beehives under the signed-in user and one
 * under another uid, then builds the list activity. It checks that only the signed-in user's two
 * names appear, in push order, and that tapping the second one starts the inspection screen with
 * that beehive's push key as the Config.KEY extra.
 */
package cz.mimelio.beekeeper.activity;

import static cz.mimelio.beekeeper.AppTestSupport.idle;
import static cz.mimelio.beekeeper.AppTestSupport.signIn;
import static cz.mimelio.beekeeper.AppTestSupport.userRef;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.database.DatabaseReference;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Beehive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen lists the user's beehives and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class BeehiveListTest {

    /**
     * Pushes a beehive with only its name set under the user's beehive node and returns the
     * generated push key, so a test can compare it with the key the list hands on.
     */
    private static String addBeehive(String uid, String name) {
        Beehive beehive = new Beehive();
        beehive.setName(name);
        DatabaseReference ref = userRef(uid).child(Config.FIREBASE_TAG_BEHIVES).push();
        ref.setValue(beehive);
        return ref.getKey();
    }

    @Test
    public void listsTheBeehivesAndATapOpensItsInspections() {
        String uid = signIn("bee@example.com");
        addBeehive(uid, "Linden");
        String second = addBeehive(uid, "Acacia");
        // Stored under a different uid, this beehive must not reach the adapter, which is why the
        // expected count stays 2.
        addBeehive("another-user", "Elsewhere");

        BeehiveListActivity home = Robolectric.buildActivity(BeehiveListActivity.class).setup().get();
        idle();

        ListView list = home.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Linden", list.getAdapter().getItem(0));
        assertEquals("Acacia", list.getAdapter().getItem(1));

        // Position 1 holds "Acacia", the second push, so the started intent must carry the key
        // that addBeehive returned for it.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InspectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(second, intent.getStringExtra(Config.KEY));
    }
}
