/*
 * Shows a beehive's inspections one at a time from the Firebase Realtime Database path
 * users/<uid>/beehives/<key>/inspections, addressed by a 1-based position in snapshot child order.
 * Each load reads the whole list once, stores the child count, picks the child at selectPosition,
 * and setDataToUI pushes that record (or unsaved values, or fragment defaults) into the three
 * fragments and enables the navigation buttons. The position one past the last stored inspection
 * stands for a new entry: inspection is then null, so saving inserts with push() instead of
 * updating under inspectionKey. Deleting, re-dating through chained date and time pickers, and a
 * CSV export shared through a chooser all work on the same path. Across recreation the form values
 * travel in the Bundle, with inspectionNotSave carrying those of a not yet saved entry.
 */
package cz.mimelio.beekeeper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.microsoft.appcenter.analytics.Analytics;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.IDialogYesNoClickListener;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.fragment.InspectionCenterFragment;
import cz.mimelio.beekeeper.fragment.InspectionLeftFragment;
import cz.mimelio.beekeeper.fragment.InspectionRightFragment;
import cz.mimelio.beekeeper.model.Beehive;
import cz.mimelio.beekeeper.model.Inspection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * InspectionActivity / kontrola vcelstev
 */
public class InspectionActivity extends AbstractSecureActivity implements IDialogYesNoClickListener {

    /**
     * Bundle keys for the beehive and the current inspection; onSaveInstanceState writes them and
     * onCreate reads them back when savedInstanceState is non-null.
     */
    public static final String BEEHIVE = "beehive";
    public static final String INSPECTION = "inspection";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * the answer to this storage request triggers the export.
     */
    public static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Shows the date of the current inspection, or the new-entry text when no stored inspection is
     * selected; clicking it opens the date picker.
     */
    private TextView textViewDate;
    /**
     * Shows "position / count", for example "4 / 3" when the new-entry form follows three stored
     * inspections.
     */
    private TextView textViewCount;
    /**
     * Each action has a Button and an ImageButton variant; onCreate assigns only those the
     * inflated layout contains, so either may stay null and every use checks for null first.
     */
    private Button buttonPrev;
    private ImageButton imageButtonPrev;
    private Button buttonNext;
    private ImageButton imageButtonNext;
    private Button buttonDelete;
    private ImageButton imageButtonDelete;

    /**
     * Filled asynchronously on first creation and restored from the Bundle after recreation;
     * within this class it is only read from the database, saved and restored.
     */
    private Beehive beehive;
    /**
     * The inspection at selectPosition, or null when no stored child has that position; null makes
     * the save button insert rather than update and makes setDataToUI show the new-entry form.
     */
    private Inspection inspection = null;
    /**
     * Form values of a not yet saved entry, captured in onSaveInstanceState and applied once by
     * setDataToUI, which then clears it.
     */
    private Inspection inspectionNotSave = null;
    private String beehiveKey;
    /**
     * Database key of the selected inspection, used as the child name when the save button updates
     * it; it is only changed when loadInspection finds a matching position.
     */
    private String inspectionKey;
    /**
     * 1-based position in the snapshot child order; countPosition + 1 means the new-entry form.
     */
    private long selectPosition = 1;
    /**
     * Number of inspections counted at the last database read.
     */
    private long countPosition = 0;
    /**
     * Shared by the date and time listeners: the date picker writes year, month and day into it,
     * then the time picker adds hour and minute to the same instance before it is formatted.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Used as the context for dialogs created inside anonymous listeners, where this refers to the
     * listener.
     */
    private Activity mActivity;

    /**
     * Each fragment owns one column of the inspection form; setInspection reads their values and
     * setDataToUI writes into them.
     */
    private InspectionLeftFragment inspectionLeftFragment;
    private InspectionCenterFragment inspectionCenterFragment;
    private InspectionRightFragment inspectionRightFragment;

    /**
     * Wires the three form fragments, the optional navigation buttons and the save button, then
     * either starts loading from the database or restores state from the Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        setActionBarTitle(getResources().getString(R.string.inspection));

        // mActivity
        mActivity = this;

        // fragments
        inspectionLeftFragment = InspectionLeftFragment.newInstance();
        // Fresh instances are created on every onCreate, so the fields always refer to the
        // fragments placed by the transaction below.
        inspectionCenterFragment = InspectionCenterFragment.newInstance();
        inspectionRightFragment = InspectionRightFragment.newInstance();

        // fragmentsManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // add fragments
        fragmentTransaction.replace(R.id.leftFragment, inspectionLeftFragment);
        // replace swaps out anything already in each container, including fragments the manager
        // restores after recreation, so the shown fragments are the ones these fields point to.
        fragmentTransaction.replace(R.id.centerFragment, inspectionCenterFragment);
        fragmentTransaction.replace(R.id.rightFragment, inspectionRightFragment);

        // commit is asynchronous: the fragments are attached after onCreate returns, not at this
        // line.
        fragmentTransaction.commit();

        // database connection
        ref = FirebaseDatabase.getInstance().getReference();

        // initializing views
        textViewCount = (TextView) findViewById(R.id.textView);
        // textViewCount above is looked up without a null check, so the layout must contain
        // R.id.textView.
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        // The optional buttons are assigned only when the layout has them; later code tests each
        // field for null instead of calling findViewById again.
        if (findViewById(R.id.buttonPrev) != null) {
            buttonPrev = (Button) findViewById(R.id.buttonPrev);
        }
        if (findViewById(R.id.buttonNext) != null) {
            buttonNext = (Button) findViewById(R.id.buttonNext);
        }
        if (findViewById(R.id.buttonDelete) != null) {
            buttonDelete = (Button) findViewById(R.id.buttonDelete);
        }

        if (findViewById(R.id.imageButtonPrev) != null) {
            imageButtonPrev = (ImageButton) findViewById(R.id.imageButtonPrev);
        }
        if (findViewById(R.id.imageButtonNext) != null) {
            imageButtonNext = (ImageButton) findViewById(R.id.imageButtonNext);
        }
        if (findViewById(R.id.imageButtonDelete) != null) {
            imageButtonDelete = (ImageButton) findViewById(R.id.imageButtonDelete);
        }

        // read beehive key from intent
        Intent intent = this.getIntent();
        // Without extras beehiveKey stays null and no load starts, although the click listeners
        // below are still attached.
        if (intent.getExtras() != null) {
            // The beehive key from the intent becomes part of every database path used here.
            beehiveKey = intent.getStringExtra(Config.KEY);

            // load beehive from DB
            if (savedInstanceState == null) {
                // First creation: the beehive read and loadInspection run as two independent
                // single-value reads whose callbacks arrive later in any order.
                ref.child("users")
                        .child(mFirebaseUser.getUid())
                        .child("beehives")
                        .child(beehiveKey)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                beehive = dataSnapshot.getValue(Beehive.class);
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                showDialogOk("ERROR", databaseError.getMessage());
                            }
                        });
                // true moves the selection to the last stored inspection once the count is known.
                loadInspection(true);
            } else {
                // Recreation: the state comes from the Bundle without touching the database, and
                // setDataToUI refills the form, including inspectionNotSave for an unsaved new
                // entry.
                beehive = savedInstanceState.getParcelable(BEEHIVE);
                inspection = savedInstanceState.getParcelable(INSPECTION);
                inspectionNotSave = savedInstanceState.getParcelable("inspectionNotSave");
                inspectionKey = savedInstanceState.getString("inspectionKey");
                selectPosition = savedInstanceState.getLong("selectPosition");
                countPosition = savedInstanceState.getLong("countPosition");
                beehiveKey = savedInstanceState.getString("beehiveKey");
                // refresh UI
                setDataToUI();
            }
        }

        // previous button onclick
        View.OnClickListener listenerButtonPrev = new View.OnClickListener() {
            // Steps back one position and reloads; setDataToUI disables this button at position 1,
            // so the position does not drop below 1 through the UI.
            @Override
            public void onClick(View view) {
                selectPosition--;
                loadInspection(false);
            }
        };
        if (buttonPrev != null) {
            buttonPrev.setOnClickListener(listenerButtonPrev);
        }
        if (imageButtonPrev != null) {
            imageButtonPrev.setOnClickListener(listenerButtonPrev);
        }

        // date TextView onclick
        View.OnClickListener listenerTextViewDate = new View.OnClickListener() {
            // Only a stored inspection with a date can be re-dated; the picker is seeded from the
            // stored milliseconds and mDateSetListener continues with the time picker.
            @Override
            public void onClick(View view) {
                if (inspection != null && inspection.getDate() != null) {
                    mCalendar.setTimeInMillis(inspection.getDate());
                    DatePickerDialog dialog = new DatePickerDialog(mActivity, mDateSetListener,
                            mCalendar.get(Calendar.YEAR),
                            mCalendar.get(Calendar.MONTH),
                            mCalendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
            }
        };
        if (textViewDate != null) {
            textViewDate.setOnClickListener(listenerTextViewDate);
        }

        // next button onclick
        View.OnClickListener listenerButtonNext = new View.OnClickListener() {
            // Steps forward and reloads; next stays enabled up to the last stored position, so one
            // more step from there reaches the new-entry form.
            @Override
            public void onClick(View view) {
                selectPosition++;
                loadInspection(false);
            }
        };
        if (buttonNext != null) {
            buttonNext.setOnClickListener(listenerButtonNext);
        }
        if (imageButtonNext != null) {
            imageButtonNext.setOnClickListener(listenerButtonNext);
        }

        // delete button onclick
        View.OnClickListener listenerButtonDelete = new View.OnClickListener() {
            // Only asks for confirmation; the deletion itself happens in onYesClick at the current
            // selectPosition.
            @Override
            public void onClick(View view) {
                showDialogYesNo(getResources().getString(R.string.inspection_delete_title),
                        getResources().getString(R.string.inspection_delete_text));
            }
        };
        if (buttonDelete != null) {
            buttonDelete.setOnClickListener(listenerButtonDelete);
        }
        if (imageButtonDelete != null) {
            imageButtonDelete.setOnClickListener(listenerButtonDelete);
        }

        // save button onclick listener
        Button buttonSave = (Button) findViewById(R.id.buttonSave);
        // Looked up without a null check, so every layout for this activity must contain
        // R.id.buttonSave.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No stored inspection is selected, so a new record is built from the form and
                // appended.
                if (inspection == null) {
                    // analytics insert inspection
                    Analytics.trackEvent("INSERT inspection");
                    // create new inspection
                    Inspection inspectionSave = new Inspection(inspectionCenterFragment.getEditTextNote().getText().toString());
                    // setInspection overwrites every form field, including the note the
                    // constructor already received.
                    inspectionSave = setInspection(inspectionSave);
                    // insert to DB
                    ref.child("users")
                            .child(mFirebaseUser.getUid())
                            .child("beehives")
                            .child(beehiveKey)
                            .child("inspections")
                            .push().setValue(inspectionSave);
                    // setting of position
                    selectPosition = countPosition + 1;
                    // push() creates a child with a generated, time-ordered key, so the new record
                    // sorts last; the position is set to countPosition + 1 to select it on reload,
                    // e.g. three stored inspections give position 4.
                    Toast.makeText(InspectionActivity.this, getResources().getString(R.string.inspection_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    // analytics update inspection
                    Analytics.trackEvent("UPDATE inspection");
                    // changes on object
                    inspection = setInspection(inspection);
                    // update to DB
                    ref.child("users")
                            .child(mFirebaseUser.getUid())
                            .child("beehives")
                            .child(beehiveKey)
                            .child("inspections")
                            .child(inspectionKey)
                            .setValue(inspection);
                    // Update path: the whole object is written under inspectionKey, replacing all
                    // stored fields of that child.
                    Toast.makeText(InspectionActivity.this, getResources().getString(R.string.inspection_updated), Toast.LENGTH_SHORT).show();
                }
                // refresh UI
                loadInspection(false);
            }
        });
    }

    /**
     * Saves objects
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the current form into the stored inspection, or into a fresh inspectionNotSave
        // for a new entry, so the edits survive recreation; nothing is written to the database
        // here.
        if (inspection != null) inspection = setInspection(inspection);
        else inspectionNotSave = setInspection(inspectionNotSave = new Inspection());
        // These Bundle keys must match the getString and getLong calls in onCreate.
        outState.putString("inspectionKey", inspectionKey);
        outState.putLong("selectPosition", selectPosition);
        outState.putLong("countPosition", countPosition);
        outState.putString("beehiveKey", beehiveKey);
        outState.putParcelable("inspectionNotSave", inspectionNotSave);
        outState.putParcelable(INSPECTION, inspection);
        outState.putParcelable(BEEHIVE, beehive);
        super.onSaveInstanceState(outState);
    }

    // Menu
    private static final int MENU_EXPORT = Menu.FIRST;
    /**
     * Adds one export action, always shown in the action bar; onOptionsItemSelected matches its id
     * MENU_EXPORT, which equals Menu.FIRST.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(Menu.NONE, MENU_EXPORT, Menu.NONE, getResources().getString(R.string.menu_export));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_white_24dp);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Export first goes through the permission check, which runs it at once when
            // permission is already granted, or later from onRequestPermissionsResult.
            case MENU_EXPORT:
                requestPermissionForSaveToExternalStorage();
                return true;
            default:
                break;
        }
        // Any other item, such as the home button, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // Do the file write
    private void exportAndShareInspections() {
        // Reads all inspections once, builds a semicolon-separated CSV with every field in double
        // quotes and one header row, writes it to csv/export.csv under external storage, and hands
        // the file to a share chooser.
        ref.child("users")
            .child(mFirebaseUser.getUid())
            .child("beehives")
            .child(beehiveKey)
            .child("inspections")
            .addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // write title
                    String data = "\"" + getResources().getString(R.string.date) + "\";"
                        + "\"" + getResources().getString(R.string.strengthHive) + "\";"
                        + "\"" + getResources().getString(R.string.amountInventory) + "\";"
                        + "\"" + getResources().getString(R.string.numberSupers) + "\";"
                        + "\"" + getResources().getString(R.string.removedHoney) + "\";"
                        + "\"" + getResources().getString(R.string.addedDivisions) + "\";"
                        + "\"" + getResources().getString(R.string.framesFetus) + "\";"
                        + "\"" + getResources().getString(R.string.addFood) + "\";"
                        + "\"" + getResources().getString(R.string.healthCondition) + "\";"
                        + "\"" + getResources().getString(R.string.badQuiet) + "\";"
                        + "\"" + getResources().getString(R.string.divergence) + "\";"
                        + "\"" + getResources().getString(R.string.editTextNote) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxMother) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxBases) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxFruit) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxQueenCells) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxSwarmed) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxAddedAppendage) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxDefendAppendage) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxDrones) + "\";"
                        + "\"" + getResources().getString(R.string.checkBoxConstructionFrame) + "\"\n";

                    // write inspections
                    for (DataSnapshot inspectionSnapshot : dataSnapshot.getChildren()) {
                        // One row per child in snapshot order, the same order used for positions;
                        // the 21 values must stay in step with the 21 header columns above.
                        Inspection inspection = inspectionSnapshot.getValue(Inspection.class);
                        // write data
                        data += "\"" + inspection.getDateFormated(getApplicationContext()) + "\";"
                            + "\"" + inspection.getStrengthHive() + "\";"
                            + "\"" + inspection.getAmountInventory() + "\";"
                            + "\"" + inspection.getNumberSupers() + "\";"
                            + "\"" + inspection.getRemovedHoney() + "\";"
                            + "\"" + inspection.getAddedDivisions() + "\";"
                            + "\"" + inspection.getFramesFetus() + "\";"
                            + "\"" + inspection.getAddFood() + "\";"
                            + "\"" + inspection.getHealthCondition() + "\";"
                            + "\"" + inspection.getQuietBad() + "\";"
                            + "\"" + inspection.getDivergence() + "\";"
                            + "\"" + String.valueOf(inspection.getNote()).replace("\"", "\"\"") + "\";"
                            + "\"" + inspection.getCheckBoxMother() + "\";"
                            + "\"" + inspection.getCheckBoxBases() + "\";"
                            + "\"" + inspection.getCheckBoxFruit() + "\";"
                            + "\"" + inspection.getCheckBoxQueenCells() + "\";"
                            + "\"" + inspection.getCheckBoxSwarmed() + "\";"
                            + "\"" + inspection.getCheckBoxAddedAppendage() + "\";"
                            + "\"" + inspection.getCheckBoxDefendAppendage() + "\";"
                            + "\"" + inspection.getCheckBoxDrones() + "\";"
                            + "\"" + inspection.getCheckBoxConstructionFrame() + "\"\n";
                    }

                    // The csv directory under the external storage root is created if missing;
                    // mkdirs returns false without failing when it already exists.
                    String path = Environment.getExternalStorageDirectory().toString();
                    File dir = new File(path + "/" + "csv");
                    dir.mkdirs();
                    // The file name is fixed, so each export replaces the previous one, which the
                    // next step deletes if present.
                    File file = new File(dir, "export.csv");
                    // delete file, if exist
                    if (file.exists()) file.delete();
                    // try-with-resources closes the writer and then the stream, even when writing
                    // fails.
                    try (FileOutputStream f = new FileOutputStream(file);
                         Writer out = new BufferedWriter(new OutputStreamWriter(f, "UTF-8"))) {
                        // The character U+FEFF encoded as UTF-8 becomes the byte-order mark, which
                        // lets spreadsheet programs recognise the encoding.
                        out.write(0xfeff); // UTF-8 BOM
                        out.write(data);
                    } catch (IOException e) {
                        // On a write failure the error is shown and the method returns, so no
                        // share starts.
                        showDialogOk("ERROR", e.getMessage());
                        return;
                    }
                    // shared
                    Intent shareIntent = new Intent();
                    // ACTION_SEND with EXTRA_STREAM passes the file as an attachment to the app
                    // the user chooses.
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // add stream
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        InspectionActivity.this, getPackageName() + ".fileprovider", file));
                    // The content URI from FileProvider only works for the receiving app with this
                    // read grant; its authority, package name plus ".fileprovider", must match a
                    // provider configured for the app.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type text/csv limits the chooser to apps that accept CSV data.
                    shareIntent.setType("text/csv");
                    startActivity(Intent.createChooser(shareIntent, "SHARE TITLE"));
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    showDialogOk("ERROR", databaseError.getMessage());
                }
            });
    }

    /**
     * Starts the export only when write access to external storage is granted; otherwise it asks
     * for it, and the answer arrives in onRequestPermissionsResult with REQUEST_WRITE_STORAGE.
     */
    private void requestPermissionForSaveToExternalStorage() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!granted) { // Permission is not granted
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
        } else {
            exportAndShareInspections();
        }
    }

    /**
     * Handles the storage request: on a grant it calls the permission check again, which now
     * passes and exports; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // grantResults may be empty when the request is interrupted, so the length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "The app was allowed to write to your storage!", Toast.LENGTH_LONG).show();
                requestPermissionForSaveToExternalStorage();
            }
            else {
                Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the values from the fragments into the given inspection
     */
    private Inspection setInspection(Inspection inspection) {

        // Mutates and returns the same object; the date is not taken from the form and changes
        // only through the time picker listener.
        inspection.setStrengthHive(inspectionLeftFragment.getValueStrengthHive());
        inspection.setAmountInventory(inspectionLeftFragment.getValueAmountInventory());
        inspection.setNumberSupers(inspectionLeftFragment.getValueNumberSupers());
        inspection.setRemovedHoney(inspectionLeftFragment.getValueRemovedHoney());
        inspection.setAddedDivisions(inspectionLeftFragment.getValueAddedDivisions());
        inspection.setFramesFetus(inspectionLeftFragment.getValueFramesFetus());

        inspection.setAddFood(inspectionCenterFragment.getValueAddFood());
        inspection.setHealthCondition(inspectionCenterFragment.getValueHealthCondition());
        inspection.setQuietBad(inspectionCenterFragment.getValueQuietBad());
        inspection.setDivergence(inspectionCenterFragment.getValueDivergence());
        inspection.setNote(inspectionCenterFragment.getEditTextNote().getText().toString());

        inspection.setCheckBoxMother(inspectionRightFragment.getBooleanCheckBoxMother());
        inspection.setCheckBoxBases(inspectionRightFragment.getBooleanCheckBoxBases());
        inspection.setCheckBoxFruit(inspectionRightFragment.getBooleanCheckBoxFruit());
        inspection.setCheckBoxQueenCells(inspectionRightFragment.getBooleanCheckBoxQueenCells());
        inspection.setCheckBoxSwarmed(inspectionRightFragment.getBooleanCheckBoxSwarmed());
        inspection.setCheckBoxAddedAppendage(inspectionRightFragment.getBooleanCheckBoxAddedAppendage());
        inspection.setCheckBoxDefendAppendage(inspectionRightFragment.getBooleanCheckBoxDefendAppendage());
        inspection.setCheckBoxDrones(inspectionRightFragment.getBooleanCheckBoxDrones());
        inspection.setCheckBoxConstructionFrame(inspectionRightFragment.getBooleanCheckBoxConstructionFrame());

        return inspection;
    }

    /**
     * Re-reads the list and walks it with a 1-based counter to the child at removePosition,
     * deletes it by writing null, adjusts the position and reloads.
     */
    private void removeInspection(long removePosition) {
        ref.child("users")
            .child(mFirebaseUser.getUid())
            .child("beehives")
            .child(beehiveKey)
            .child("inspections")
            .addListenerForSingleValueEvent(new ValueEventListener() {
                // The count comes from this fresh read, not from the field, and is then reduced by
                // one for the deleted child.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // get count of all inspections
                    countPosition = dataSnapshot.getChildrenCount();
                    // find inspection and remove
                    long numberInspection = 1;
                    for (DataSnapshot inspectionSnapshot : dataSnapshot.getChildren()) {
                        // When the last item is removed the selection steps back one, e.g. 5 of 5
                        // becomes 4 of 4; removing position 3 of 5 keeps position 3, which then
                        // shows the former fourth inspection.
                        if (removePosition == numberInspection) {
                            // update to DB
                            inspectionSnapshot.getRef().setValue(null);
                            // set selectPosition
                            if (selectPosition == countPosition) selectPosition--;
                            // set countPosition
                            countPosition--;
                            // refresh UI
                            loadInspection(false);
                            // The reload starts only after a match; when no child has
                            // removePosition, nothing is deleted and the UI is not refreshed.
                            break;
                        }
                        // Counter kept in step with the snapshot child order, as in
                        // loadInspection.
                        numberInspection++;
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    showDialogOk("ERROR", databaseError.getMessage());
                }
            });
    }

    private void loadInspection(Boolean setToLastPosition) {
        // Reads all inspections once, refreshes countPosition, optionally jumps to the last one,
        // picks the child at selectPosition and refreshes the UI.
        ref.child("users")
            .child(mFirebaseUser.getUid())
            .child("beehives")
            .child(beehiveKey)
            .child("inspections")
            .addListenerForSingleValueEvent(new ValueEventListener() {
                // An empty list with position 0 is moved to 1, so the new-entry form shows "1 / 0"
                // rather than "0 / 0".
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // get count of all inspections
                    countPosition = dataSnapshot.getChildrenCount();
                    // force to last position
                    if (setToLastPosition) selectPosition = countPosition;
                    // if position === 0 && count === 0
                    if (selectPosition == 0 && countPosition == 0) selectPosition = 1;
                    // find selected inspection
                    inspection = null;
                    // inspection was reset to null just before this, so a position with no match
                    // leaves it null instead of keeping the previous record, e.g. count 3 and
                    // position 4 selects the new-entry form.
                    long numberInspection = 1;
                    // Linear walk in child order; position n is the n-th child, so positions shift
                    // when earlier children are deleted.
                    for (DataSnapshot inspectionSnapshot : dataSnapshot.getChildren()) {
                        // inspectionKey is set only here, alongside the match.
                        if (selectPosition == numberInspection) {
                            inspection = inspectionSnapshot.getValue(Inspection.class);
                            inspectionKey = inspectionSnapshot.getKey();
                            break;
                        }
                        numberInspection++;
                    }
                    // if empty
                    if (inspection == null) {
                        // Defaults are applied before setDataToUI, so unsaved values restored
                        // there from inspectionNotSave overwrite them instead of being
                        // overwritten.
                        inspectionLeftFragment.setDefault();
                        inspectionCenterFragment.setDefault();
                        inspectionRightFragment.setDefault();
                    }
                    // refresh UI
                    setDataToUI();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    showDialogOk("ERROR", databaseError.getMessage());
                }
            });
    }

    /**
     * Writes the selected inspection, or the new-entry state, into the fragments and labels, then
     * enables or disables prev, next and delete from the position and count.
     */
    private void setDataToUI()
    {
        // selectPosition, countPosition
        textViewCount.setText(selectPosition + " / " + countPosition);

        // if inspection object exists
        if (inspection != null) {
            // date
            textViewDate.setText(inspection.getDateFormated(getApplicationContext()));
            // left
            inspectionLeftFragment.setValueStrengthHive(inspection.getStrengthHive());
            // Left column: numeric values of the stored inspection.
            inspectionLeftFragment.setValueAmountInventory(inspection.getAmountInventory());
            inspectionLeftFragment.setValueNumberSupers(inspection.getNumberSupers());
            inspectionLeftFragment.setValueRemovedHoney(inspection.getRemovedHoney());
            inspectionLeftFragment.setValueAddedDivisions(inspection.getAddedDivisions());
            inspectionLeftFragment.setValueFramesFetus(inspection.getFramesFetus());
            // center
            inspectionCenterFragment.setValueAddFood(inspection.getAddFood());
            // Center column, including the free-text note.
            inspectionCenterFragment.setValueHealthCondition(inspection.getHealthCondition());
            inspectionCenterFragment.setValueQuietBad(inspection.getQuietBad());
            inspectionCenterFragment.setValueDivergence(inspection.getDivergence());
            inspectionCenterFragment.setValueNote(inspection.getNote());
            // right
            inspectionRightFragment.setBooleanCheckBoxMother(inspection.getCheckBoxMother());
            // Right column: the nine checkbox flags.
            inspectionRightFragment.setBooleanCheckBoxBases(inspection.getCheckBoxBases());
            inspectionRightFragment.setBooleanCheckBoxFruit(inspection.getCheckBoxFruit());
            inspectionRightFragment.setBooleanCheckBoxQueenCells(inspection.getCheckBoxQueenCells());
            inspectionRightFragment.setBooleanCheckBoxSwarmed(inspection.getCheckBoxSwarmed());
            inspectionRightFragment.setBooleanCheckBoxAddedAppendage(inspection.getCheckBoxAddedAppendage());
            inspectionRightFragment.setBooleanCheckBoxDefendAppendage(inspection.getCheckBoxDefendAppendage());
            inspectionRightFragment.setBooleanCheckBoxDrones(inspection.getCheckBoxDrones());
            inspectionRightFragment.setBooleanCheckBoxConstructionFrame(inspection.getCheckBoxConstructionFrame());
        } else {
            // date
            textViewDate.setText(getResources().getString(R.string.inspection_new));
            // restore unsaved values
            if (inspectionNotSave != null) {
                // left
                inspectionLeftFragment.setValueStrengthHive(inspectionNotSave.getStrengthHive());
                inspectionLeftFragment.setValueAmountInventory(inspectionNotSave.getAmountInventory());
                inspectionLeftFragment.setValueNumberSupers(inspectionNotSave.getNumberSupers());
                inspectionLeftFragment.setValueRemovedHoney(inspectionNotSave.getRemovedHoney());
                inspectionLeftFragment.setValueAddedDivisions(inspectionNotSave.getAddedDivisions());
                inspectionLeftFragment.setValueFramesFetus(inspectionNotSave.getFramesFetus());
                // center
                inspectionCenterFragment.setValueAddFood(inspectionNotSave.getAddFood());
                inspectionCenterFragment.setValueHealthCondition(inspectionNotSave.getHealthCondition());
                inspectionCenterFragment.setValueQuietBad(inspectionNotSave.getQuietBad());
                inspectionCenterFragment.setValueDivergence(inspectionNotSave.getDivergence());
                inspectionCenterFragment.setValueNote(inspectionNotSave.getNote());
                // right
                inspectionRightFragment.setBooleanCheckBoxMother(inspectionNotSave.getCheckBoxMother());
                inspectionRightFragment.setBooleanCheckBoxBases(inspectionNotSave.getCheckBoxBases());
                inspectionRightFragment.setBooleanCheckBoxFruit(inspectionNotSave.getCheckBoxFruit());
                inspectionRightFragment.setBooleanCheckBoxQueenCells(inspectionNotSave.getCheckBoxQueenCells());
                inspectionRightFragment.setBooleanCheckBoxSwarmed(inspectionNotSave.getCheckBoxSwarmed());
                inspectionRightFragment.setBooleanCheckBoxAddedAppendage(inspectionNotSave.getCheckBoxAddedAppendage());
                inspectionRightFragment.setBooleanCheckBoxDefendAppendage(inspectionNotSave.getCheckBoxDefendAppendage());
                inspectionRightFragment.setBooleanCheckBoxDrones(inspectionNotSave.getCheckBoxDrones());
                inspectionRightFragment.setBooleanCheckBoxConstructionFrame(inspectionNotSave.getCheckBoxConstructionFrame());
                // clear
                inspectionNotSave = null;
            }
        }

        // prev
        if (selectPosition <= 1) {
            // Prev is disabled at position 1 or below.
            if (buttonPrev != null) buttonPrev.setEnabled(false);
            if (imageButtonPrev != null) imageButtonPrev.setEnabled(false);
        } else {
            // Any position above 1 can step back.
            if (buttonPrev != null) buttonPrev.setEnabled(true);
            if (imageButtonPrev != null) imageButtonPrev.setEnabled(true);
        }

        // next
        if (selectPosition-1 < countPosition && countPosition != 0) {
            // Next is enabled while selectPosition - 1 < countPosition and the list is not empty:
            // with 3 stored, positions 1 to 3 allow it, while position 4, the new-entry form, does
            // not.
            if (buttonNext != null) buttonNext.setEnabled(true);
            if (imageButtonNext != null) imageButtonNext.setEnabled(true);
        } else {
            // With an empty list next stays disabled even on the new-entry form.
            if (buttonNext != null) buttonNext.setEnabled(false);
            if (imageButtonNext != null) imageButtonNext.setEnabled(false);
        }

        // delete
        if (inspection != null && inspection.getDate() != null) {
            // Delete is offered only for a stored inspection that has a date; the new-entry form
            // has no inspection.
            if (buttonDelete != null) buttonDelete.setEnabled(true);
            if (imageButtonDelete != null) imageButtonDelete.setEnabled(true);
        } else {
            // Both delete variants are disabled together, whichever ones the layout contains.
            if (buttonDelete != null) buttonDelete.setEnabled(false);
            if (imageButtonDelete != null) imageButtonDelete.setEnabled(false);
        }

    }

    // Datum a cas
    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the chosen day in mCalendar while keeping its hour and minute, then opens the
        // time picker seeded from them in 12-hour mode, since the last argument is false.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Month is 0-based both from DatePicker and in Calendar, so it is copied unchanged.
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            new TimePickerDialog(
                mActivity,
                mTimeSetListener,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                false).show();
        }
    };

    /**
     * Completes the date change by adding hour and minute and writing the formatted text into the
     * in-memory inspection; it reaches the database only on the next save.
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Seconds are not set here and keep the value mCalendar held before.
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            // Pattern day.month.year hour:minute:second with a 24-hour clock, formatted in the
            // device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
            inspection.setDate(sdf.format(mCalendar.getTime()));
        }
    };

    /**
     * Confirmed deletion from the delete dialog removes the inspection at the current position.
     */
    @Override
    public void onYesClick() {
        removeInspection(selectPosition);
    }

    /**
     * Cancelling the delete dialog leaves data and selection unchanged.
     */
    @Override
    public void onNoClick() {
        // nic
    }
}
