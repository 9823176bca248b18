/*
 * Robolectric tests of the inspection screen for one stored beehive. A @Before stores the beehive
 * and open() launches the activity with its key. The helpers read the ten seek bars, the note and
 * the nine check boxes in the CSV column order, so a form can be compared to an inspection read
 * back from the database. The tests cover saving, paging with Prev and Next, updating, redating,
 * deleting, keeping edits across activity recreation, the "position / count" label, and button
 * enabling. They also cover the export, which asks for storage permission before it writes and
 * shares the CSV.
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

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Beehive;
import cz.mimelio.beekeeper.model.Inspection;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Inspections of a beehive (save, browse, update, redate, delete, rotation); CSV export.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    /**
     * Compound bar views in export column order; row() and the export header list the same fields
     * in the same order, so reordering one breaks the equality checks.
     */
    private static final int[] BARS = {R.id.strengthHive, R.id.amountInventory, R.id.numberSupers,
            R.id.removedHoney, R.id.addedDivisions, R.id.framesFetus, R.id.addFood,
            R.id.healthCondition, R.id.badQuiet, R.id.divergence};
    /**
     * Check box ids, also in export order; form() and row() place them after the note.
     */
    private static final int[] BOXES = {R.id.checkBoxMother, R.id.checkBoxBases, R.id.checkBoxFruit,
            R.id.checkBoxQueenCells, R.id.checkBoxSwarmed, R.id.checkBoxAddedAppendage,
            R.id.checkBoxDefendAppendage, R.id.checkBoxDrones, R.id.checkBoxConstructionFrame};

    private String uid;
    private String key;
    /**
     * Kept so a test can call recreate(); the activity field a must then be refreshed from the
     * controller, because the old instance is destroyed.
     */
    private ActivityController<InspectionActivity> controller;
    private InspectionActivity a;

    /**
     * Runs before each test: it signs in and pushes one beehive named Linden, keeping its push key
     * for open() and inspections().
     */
    @Before
    public void storeBeehive() {
        uid = signIn("bee@example.com");
        Beehive beehive = new Beehive();
        beehive.setName("Linden");
        DatabaseReference ref = userRef(uid).child(Config.FIREBASE_TAG_BEHIVES).push();
        ref.setValue(beehive);
        key = ref.getKey();
    }

    /**
     * setup() drives the activity through create, start and resume with the beehive key in the
     * same extra the home list passes.
     */
    private void open() {
        controller = Robolectric.buildActivity(InspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InspectionActivity.class)
                        .putExtra(Config.KEY, key)).setup();
        a = controller.get();
        idle();
    }

    /**
     * Tests seed inspections directly at this path and read saved ones back from it.
     */
    private DatabaseReference inspections() {
        return userRef(uid).child(Config.FIREBASE_TAG_BEHIVES).child(key).child("inspections");
    }

    /**
     * Collects children in snapshot order; push keys sort by creation time, so index 0 is the
     * earliest saved inspection.
     */
    private List<Inspection> stored() {
        List<Inspection> list = new ArrayList<>();
        DataSnapshot snapshot = read(inspections());
        for (DataSnapshot child : snapshot.getChildren()) list.add(child.getValue(Inspection.class));
        return list;
    }

    /**
     * Each id in BARS names a compound view; the SeekBar itself is its child with id
     * seekBarWithBackground.
     */
    private SeekBar bar(int id) {
        return a.findViewById(id).findViewById(R.id.seekBarWithBackground);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return a.findViewById(id).isEnabled();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The date and time pickers are framework AlertDialog subclasses, so both the AppCompat and
     * framework dialog types are handled before the button is clicked.
     */
    private void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        button.performClick();
        idle();
    }

    /** Moves every bar, ticks some boxes and writes a note, as a user would. */
    private void fill(int seed) {
        // Progress is (seed + i) % 4 + 1, always between 1 and 4, below every maximum checked in
        // the layout assertions; with seed 1 the first bar gets 2.
        for (int i = 0; i < BARS.length; i++) bar(BARS[i]).setProgress((seed + i) % 4 + 1);
        // Box i is ticked when (seed + i) % 3 == 0; with seed 1 that is the boxes at indices 2, 5
        // and 8, so different seeds give different patterns.
        for (int i = 0; i < BOXES.length; i++) ((CheckBox) a.findViewById(BOXES[i])).setChecked((seed + i) % 3 == 0);
        ((TextView) a.findViewById(R.id.editTextNote)).setText("note " + seed);
    }

    /** What the form shows, in the export's column order (without the date). */
    private List<Object> form() {
        // Collects values in the same order and types as row(), so a List equality compares the
        // form with a stored inspection.
        List<Object> values = new ArrayList<>();
        for (int id : BARS) values.add(bar(id).getProgress());
        values.add(text(R.id.editTextNote));
        for (int id : BOXES) values.add(((CheckBox) a.findViewById(id)).isChecked());
        return values;
    }

    /**
     * getQuietBad pairs with the badQuiet bar. Boxed ints and booleans here must match what form()
     * collects from getProgress() and isChecked().
     */
    private static List<Object> row(Inspection i) {
        return Arrays.asList(i.getStrengthHive(), i.getAmountInventory(), i.getNumberSupers(),
                i.getRemovedHoney(), i.getAddedDivisions(), i.getFramesFetus(), i.getAddFood(),
                i.getHealthCondition(), i.getQuietBad(), i.getDivergence(), i.getNote(),
                i.getCheckBoxMother(), i.getCheckBoxBases(), i.getCheckBoxFruit(),
                i.getCheckBoxQueenCells(), i.getCheckBoxSwarmed(), i.getCheckBoxAddedAppendage(),
                i.getCheckBoxDefendAppendage(), i.getCheckBoxDrones(), i.getCheckBoxConstructionFrame());
    }

    @Test
    public void saveBrowseUpdateRedateAndDeleteInspections() {
        // With nothing stored the label reads "1 / 0", meaning the blank new inspection sits in
        // position 1 over zero stored, and Prev, Next and Delete are all disabled.
        open();
        assertEquals("1 / 0", text(R.id.textView));
        assertEquals(a.getString(R.string.inspection_new), text(R.id.textViewDate));
        assertFalse(enabled(R.id.buttonPrev) || enabled(R.id.buttonNext) || enabled(R.id.buttonDelete));
        // bars take title, max, default and colour from their attributes and show their number
        Object[][] layout = {{R.id.strengthHive, R.string.strengthHive, 10, 5, 0},
                {R.id.numberSupers, R.string.numberSupers, 5, 0, 2}, {R.id.framesFetus, R.string.framesFetus, 12, 4, 1}};
        // Each layout row holds the view id, title string, max, default progress and the bar's
        // transitionColor field. The value label must echo the default progress; for example
        // numberSupers has max 5, default 0 and colour 2.
        for (Object[] l : layout) {
            View v = a.findViewById((int) l[0]);
            assertEquals(a.getString((int) l[1]), ((TextView) v.findViewById(R.id.title)).getText().toString());
            assertEquals(l[2], bar((int) l[0]).getMax());
            assertEquals(l[3], bar((int) l[0]).getProgress());
            assertEquals(l[4], ReflectionHelpers.getField(bar((int) l[0]), "transitionColor"));
            assertEquals(l[3] + "", ((TextView) v.findViewById(R.id.value)).getText().toString());
        }
        // Defaults of an untouched form, used later to check that moving past the last inspection
        // shows a fresh blank one.
        List<Object> blank = form();

        // The saved date must fall between this moment and the check after saving, so it has to
        // come from the clock at save time.
        long before = System.currentTimeMillis();
        fill(1);
        List<Object> first = form();
        click(R.id.buttonSave);
        assertEquals(a.getString(R.string.inspection_inserted), ShadowToast.getTextOfLatestToast());
        assertEquals("1 / 1", text(R.id.textView));
        Inspection saved = stored().get(0);
        assertEquals(first, row(saved));
        assertTrue(saved.getDate() >= before && saved.getDate() <= System.currentTimeMillis());
        assertEquals(saved.getDateFormated(a), text(R.id.textViewDate));
        // The value label follows the bar: with seed 1 the first bar gets (1 + 0) % 4 + 1 = 2.
        assertEquals("2", ((TextView) a.findViewById(R.id.strengthHive).findViewById(R.id.value)).getText().toString());

        // Next from the last saved inspection opens a new one, and the form must be reset to the
        // defaults rather than keep seed 1's values.
        click(R.id.buttonNext);
        assertEquals(blank, form());
        fill(2);
        List<Object> second = form();
        click(R.id.buttonSave);
        // The second save adds a child, so both position and count become 2.
        assertEquals("2 / 2", text(R.id.textView));
        click(R.id.buttonPrev);
        assertEquals(first, form());
        click(R.id.buttonNext);
        assertEquals(second, form());
        click(R.id.buttonNext);
        // Past the last inspection the form is blank again, which proves stepping through did not
        // alter it.
        assertEquals(blank, form());

        // update the first one: same child, new values
        click(R.id.buttonPrev);
        // From the blank third position, two Prev clicks reach the first inspection. Saving there
        // must rewrite that child rather than push a new one, so the count stays 2 and the second
        // inspection is untouched.
        click(R.id.buttonPrev);
        fill(3);
        List<Object> changed = form();
        click(R.id.buttonSave);
        assertEquals(a.getString(R.string.inspection_updated), ShadowToast.getTextOfLatestToast());
        List<Inspection> list = stored();
        assertEquals(2, list.size());
        assertEquals(changed, row(list.get(0)));
        assertEquals(second, row(list.get(1)));

        // redate it
        click(R.id.textViewDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2023, 4, 17);
        // Month 4 is zero-based, so this picks 17 May 2023. Confirming the date opens a time
        // picker, which gets 09:30, and only the following Save stores the new date.
        answer(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.buttonSave);
        Inspection redated = stored().get(0);
        // The format uses the default time zone, the same one the pickers worked in, so the stored
        // millis render back as the picked day and time.
        assertEquals("17.05.2023 09:30", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(redated.getDate())));
        assertEquals(redated.getDateFormated(a), text(R.id.textViewDate));

        // delete: No keeps it, Yes removes it
        click(R.id.buttonDelete);
        // Cancelling the confirmation must leave both children in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        click(R.id.buttonDelete);
        // After the first inspection is deleted, the remaining one is shown at "1 / 1" with its
        // own values.
        answer(DialogInterface.BUTTON_POSITIVE);
        list = stored();
        assertEquals(1, list.size());
        assertEquals(second, row(list.get(0)));
        assertEquals("1 / 1", text(R.id.textView));
        assertEquals(second, form());
    }

    @Test
    public void rotationKeepsTheShownInspectionAndUnsavedEdits() {
        // The constructor argument becomes the note, which the test later reads to prove that
        // recreation did not save over it.
        Inspection i = new Inspection("stored");
        i.setStrengthHive(2);
        inspections().push().setValue(i);
        open();
        fill(5);
        List<Object> edited = form();
        // Recreate stands in for a rotation: the same stored inspection must stay shown with the
        // unsaved edits, and the database must keep the note "stored".
        controller.recreate();
        a = controller.get();
        idle();
        assertEquals("1 / 1", text(R.id.textView));
        assertEquals(edited, form());
        assertEquals("stored", stored().get(0).getNote());

        click(R.id.buttonNext);
        fill(6);
        edited = form();
        controller.recreate();
        a = controller.get();
        idle();
        // "2 / 1" means the unsaved new inspection after the one stored. It must survive
        // recreation as new, with its edits, and Save then pushes it as the second child.
        assertEquals("2 / 1", text(R.id.textView));
        assertEquals(a.getString(R.string.inspection_new), text(R.id.textViewDate));
        assertEquals(edited, form());
        click(R.id.buttonSave);
        assertEquals(edited, row(stored().get(1)));
    }

    @Test
    public void positionsAndButtonsFollowTheOrderOfSavingToTheEnds() {
        // Seeds three inspections with notes n1..n3 and strength 1..3, so the screen opens on the
        // last one at "3 / 3".
        for (int n = 1; n <= 3; n++) {
            Inspection i = new Inspection("n" + n);
            i.setStrengthHive(n);
            inspections().push().setValue(i);
        }
        open();
        assertEquals("3 / 3", text(R.id.textView));
        assertEquals("n3", text(R.id.editTextNote));
        assertTrue(enabled(R.id.buttonPrev) && enabled(R.id.buttonNext) && enabled(R.id.buttonDelete));
        click(R.id.buttonPrev);
        assertEquals("n2", text(R.id.editTextNote));
        click(R.id.buttonPrev);
        assertEquals("1 / 3", text(R.id.textView));
        assertEquals(1, bar(R.id.strengthHive).getProgress());
        assertFalse(enabled(R.id.buttonPrev));
        // Three Next clicks from position 1 reach the blank new entry at "4 / 3", where Next and
        // Delete are off but Prev stays on.
        for (int n = 0; n < 3; n++) click(R.id.buttonNext);
        assertEquals("4 / 3", text(R.id.textView));
        assertEquals("", text(R.id.editTextNote));
        assertFalse(enabled(R.id.buttonNext) || enabled(R.id.buttonDelete));
        assertTrue(enabled(R.id.buttonPrev));

        // deleting the last one steps back to the one before it
        click(R.id.buttonPrev);
        // Position 3 is the last stored inspection; deleting it steps back to n2 at "2 / 2". The
        // two further deletes remove n2 and then n1, leaving the empty "1 / 0" state.
        click(R.id.buttonDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 / 2", text(R.id.textView));
        assertEquals("n2", text(R.id.editTextNote));
        click(R.id.buttonDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.buttonDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 / 0", text(R.id.textView));
        assertEquals(a.getString(R.string.inspection_new), text(R.id.textViewDate));
        assertFalse(enabled(R.id.buttonPrev) || enabled(R.id.buttonNext) || enabled(R.id.buttonDelete));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void exportAsksForStorageThenWritesAndSharesTheCsv() throws Exception {
        // Saves two inspections so the export has two data rows, then removes any earlier file so
        // the existence checks only see this run's output.
        open();
        fill(1);
        click(R.id.buttonSave);
        click(R.id.buttonNext);
        fill(2);
        click(R.id.buttonSave);
        File csv = new File(Environment.getExternalStorageDirectory(), "csv/export.csv");
        csv.delete();

        // The first menu item starts the export, which must request storage permission before it
        // writes anything.
        shadowOf(a).clickMenuItem(Menu.FIRST);
        idle();
        String[] permissions = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);
        // Consumed here so the later assertNull and the chooser lookup see only intents the export
        // itself starts.
        shadowOf(a).getNextStartedActivity(); // the permission dialog
        // On a denial the export shows a toast containing "not allowed", writes no file and starts
        // no share.
        a.onRequestPermissionsResult(InspectionActivity.REQUEST_WRITE_STORAGE, permissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not allowed"));
        assertFalse(csv.exists());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Granting in the shadow application makes a permission check pass as well, before the
        // granted result is delivered.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(InspectionActivity.REQUEST_WRITE_STORAGE, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The header puts the date first, then the bars, the note and the boxes, which is row()
        // with the formatted date inserted at index 0.
        int[] labels = {R.string.date, R.string.strengthHive, R.string.amountInventory, R.string.numberSupers,
                R.string.removedHoney, R.string.addedDivisions, R.string.framesFetus, R.string.addFood,
                R.string.healthCondition, R.string.badQuiet, R.string.divergence, R.string.editTextNote,
                R.string.checkBoxMother, R.string.checkBoxBases, R.string.checkBoxFruit,
                R.string.checkBoxQueenCells, R.string.checkBoxSwarmed, R.string.checkBoxAddedAppendage,
                R.string.checkBoxDefendAppendage, R.string.checkBoxDrones, R.string.checkBoxConstructionFrame};
        List<String> header = new ArrayList<>();
        for (int l : labels) header.add(a.getString(l));
        // The expected content starts with the byte order mark character, encoded in UTF-8,
        // followed by the header and one line per stored inspection in push order.
        StringBuilder expected = new StringBuilder("\uFEFF").append(line(header));
        for (Inspection i : stored()) {
            List<Object> cells = new ArrayList<>(row(i));
            cells.add(0, i.getDateFormated(a));
            expected.append(line(cells));
        }
        assertEquals(expected.toString(), new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/csv", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme()); // a file:// URI fails on Android 7+
        // The share intent must also grant read access, or the receiving app could not open the
        // content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the shared URI resolves to the same bytes as
        // the file.
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertEquals(expected.toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Wraps each cell in double quotes, separates cells with semicolons and ends with a newline;
     * values are appended as they are, so [a, 1, true] becomes "a";"1";"true" and a newline.
     */
    private static String line(List<?> cells) {
        StringBuilder s = new StringBuilder();
        for (Object c : cells) s.append(s.length() == 0 ? "\"" : ";\"").append(c).append('"');
        return s.append('\n').toString();
    }
}
