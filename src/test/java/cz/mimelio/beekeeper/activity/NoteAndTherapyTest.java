/*
 * Tests adding a note and a therapy through home menu items Menu.FIRST + 3 and Menu.FIRST + 4.
 * Each flow types its fields and picks a date, survives recreation, then submits. It checks the
 * toast, that the activity finishes, and the single stored child read back as a map. Another test
 * submits incomplete forms to check that errors appear field by field in order and nothing is
 * written. A last test calls the model setDate directly for dd.MM.yyyy parsing and for keeping the
 * old date on a ParseException.
 */
package cz.mimelio.beekeeper.activity;

import static cz.mimelio.beekeeper.AppTestSupport.idle;
import static cz.mimelio.beekeeper.AppTestSupport.openFromHome;
import static cz.mimelio.beekeeper.AppTestSupport.read;
import static cz.mimelio.beekeeper.AppTestSupport.signIn;
import static cz.mimelio.beekeeper.AppTestSupport.userRef;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Note;
import cz.mimelio.beekeeper.model.Therapy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A note and a therapy added from the home menu, their required fields and dates.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAndTherapyTest {

    /**
     * Midnight of 17 May 2020 in the default time zone, with month 4 meaning May because the
     * months are zero-based; parsing "17.05.2020" must give exactly this value.
     */
    private static final long MAY_17 = new GregorianCalendar(2020, 4, 17).getTimeInMillis();

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        field(a, id).setText(text);
    }

    /** Taps the date field, checks the day the picker opens on, and picks 17 May 2020. */
    private static void pickDate(Activity a, long opensOn) {
        field(a, R.id.editTextDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // The picker's month is zero-based, hence the + 1; both sides are rendered as dd.MM.yyyy,
        // so the day the picker opens on is compared with the expected day.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(opensOn)),
                String.format("%02d.%02d.%d", picker.getDayOfMonth(), picker.getMonth() + 1, picker.getYear()));
        picker.updateDate(2020, 4, 17);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("17.05.2020", field(a, R.id.editTextDate).getText().toString());
    }

    /**
     * Asserts that the user's node under the tag holds exactly one child and returns its raw
     * value, a map keyed by the stored property names.
     */
    private static Map<?, ?> onlyChild(String uid, String tag) {
        DataSnapshot list = read(userRef(uid).child(tag));
        assertEquals(1, list.getChildrenCount());
        return (Map<?, ?>) list.getChildren().iterator().next().getValue();
    }

    /**
     * A successful submit must show the given toast and finish the activity; a failed one leaves
     * it open.
     */
    private static void submitted(Activity a, String toast) {
        a.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addsANoteFromTheHomeMenu() {
        String uid = signIn("bee@example.com");
        ActivityController<AddingNoteActivity> controller = openFromHome(AddingNoteActivity.class, Menu.FIRST + 3);
        AddingNoteActivity note = controller.get();
        // The picker must first open on today, then it is set to 17 May.
        pickDate(note, System.currentTimeMillis());
        type(note, R.id.editTextTitle, "Swarm");
        type(note, R.id.editTextDescription, "Caught on the pear tree");

        // Recreation must keep the typed text. The second pickDate expects the picker to open on
        // 17 May, the date picked before recreation.
        note = controller.recreate().get();
        assertEquals("Swarm", field(note, R.id.editTextTitle).getText().toString());
        pickDate(note, MAY_17);
        submitted(note, "The note was saved");

        Map<?, ?> stored = onlyChild(uid, Config.FIREBASE_TAG_NOTES);
        assertEquals("Swarm", stored.get("title"));
        assertEquals("Caught on the pear tree", stored.get("description"));
        // The map holds the stored number as a boxed value, so it is read through Number.longValue
        // before comparing.
        assertEquals(MAY_17, ((Number) stored.get("date")).longValue());
    }

    @Test
    public void addsATherapyFromTheHomeMenu() {
        String uid = signIn("bee@example.com");
        ActivityController<AddingTherapyActivity> controller = openFromHome(AddingTherapyActivity.class, Menu.FIRST + 4);
        AddingTherapyActivity therapy = controller.get();
        pickDate(therapy, System.currentTimeMillis());
        type(therapy, R.id.editTextDisease, "Varroa");
        type(therapy, R.id.editTextDrug, "Oxalic acid");
        type(therapy, R.id.editTextDescription, "Two hives");

        therapy = controller.recreate().get();
        assertEquals("Oxalic acid", field(therapy, R.id.editTextDrug).getText().toString());
        pickDate(therapy, MAY_17);
        submitted(therapy, "The therapy was saved");

        Map<?, ?> stored = onlyChild(uid, Config.FIREBASE_TAG_THERAPY);
        assertEquals("Varroa", stored.get("disease"));
        assertEquals("Oxalic acid", stored.get("drug"));
        assertEquals("Two hives", stored.get("description"));
        assertEquals(MAY_17, ((Number) stored.get("date")).longValue());
    }

    @Test
    public void requiredFieldsAreCheckedInOrderAndNothingIsStored() {
        String uid = signIn("bee@example.com");
        Activity note = openFromHome(AddingNoteActivity.class, Menu.FIRST + 3).get();
        // The date field is emptied first so that its required-field error can be triggered like
        // the others.
        type(note, R.id.editTextDate, "");
        int[] noteFields = {R.id.editTextTitle, R.id.editTextDescription, R.id.editTextDate};
        String[] noteErrors = {"The title is required", "The description is required", "The date is required"};
        // The note screen checks title, description and date in that order; the therapy screen
        // below checks date, disease and drug.
        checkInOrder(note, noteFields, noteErrors);

        Activity therapy = openFromHome(AddingTherapyActivity.class, Menu.FIRST + 4).get();
        type(therapy, R.id.editTextDate, "");
        int[] therapyFields = {R.id.editTextDate, R.id.editTextDisease, R.id.editTextDrug};
        String[] therapyErrors = {"The date is required", "The disease is required", "The drug is required"};
        checkInOrder(therapy, therapyFields, therapyErrors);

        // Neither screen wrote anything, so the user's node does not exist.
        assertFalse(read(userRef(uid)).exists());
    }

    /** Submits again after filling each field in turn; the first empty one shows its error, later ones none. */
    private static void checkInOrder(Activity a, int[] fields, String[] errors) {
        // At step i the earlier fields are already filled. The submit must mark field i with
        // errors[i] and leave every later field without an error, and the activity must stay open.
        // Then field i gets a value that passes: a dd.MM.yyyy date for the date field, "x" for the
        // rest.
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(R.id.buttonSubmit).performClick();
            idle();
            for (int j = i; j < fields.length; j++) {
                CharSequence error = field(a, fields[j]).getError();
                assertEquals(j == i ? errors[i] : null, error == null ? null : error.toString());
            }
            assertFalse(a.isFinishing());
            type(a, fields[i], fields[i] == R.id.editTextDate ? "01.02.2020" : "x");
        }
    }

    @Test
    public void setDateReadsDayMonthYearAndKeepsTheDateOnBadText() throws ParseException {
        // Both models parse dd.MM.yyyy into the same midnight millis. Any other text throws
        // ParseException and leaves the previously set date unchanged.
        Note note = new Note();
        note.setDate("17.05.2020");
        assertEquals(MAY_17, (long) note.getDate());
        Therapy therapy = new Therapy();
        therapy.setDate("17.05.2020");
        assertEquals(MAY_17, (long) therapy.getDate());
        try {
            note.setDate("May 17, 2020");
            fail();
        } catch (ParseException expected) {
            assertEquals(MAY_17, (long) note.getDate());
        }
        try {
            therapy.setDate("2020-05-18");
            fail();
        } catch (ParseException expected) {
            assertEquals(MAY_17, (long) therapy.getDate());
        }
    }
}
