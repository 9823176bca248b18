/*
 * Shared base for the screens that add or edit a note. onCreate binds the title, description and
 * date fields and restores mNote saved under the notes key. Tapping the date field parses its text
 * into mNote, opens a date picker preset to that date, and writes the chosen date back into the
 * field; subclasses check input with checkRequiredItems before saving.
 */
package cz.mimelio.beekeeper.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Note;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Abstract activity class for AddingNoteActivity and EditNoteActivity
 */
public class AbstractNoteActivity extends AbstractSecureActivity
{
    protected String mNoteKey;
    /**
     * Note being added or edited; each date field click writes the parsed date into it, and it is
     * saved across recreation under notes.
     */
    protected Note mNote = null;

    EditText editTextTitle;
    EditText editTextDescription;
    EditText editTextDate;

    Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        editTextTitle = (EditText) findViewById(R.id.editTextTitle);
        editTextDescription = (EditText) findViewById(R.id.editTextDescription);
        editTextDate = (EditText) findViewById(R.id.editTextDate);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        // save state
        if(savedInstanceState != null)
        {
            this.mNote = savedInstanceState.getParcelable("notes");
        }

        editTextDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts at the current date and time, which the picker keeps when the field's
                // text cannot be parsed.
                Calendar mcurrentTime = Calendar.getInstance();

                try
                {
                    mNote.setDate(editTextDate.getText().toString());
                    // When setDate throws ParseException this line is skipped, an error dialog
                    // appears and the picker still opens on today's date.
                    mcurrentTime.setTimeInMillis(mNote.getDate());
                }
                catch (ParseException ex)
                {
                    showDialogOk("Error", ex.getMessage());
                }

                DatePickerDialog datePicker;

                datePicker = new DatePickerDialog(AbstractNoteActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        Calendar datetime = Calendar.getInstance();
                        // The picker's month is zero-based like Calendar's, so it passes straight
                        // through; hour and minute stay those of the moment the date is chosen.
                        datetime.set(year, month, dayOfMonth);
                        setDateToDateEditText(datetime.getTime());
                    }
                }, mcurrentTime.get(Calendar.YEAR), mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DAY_OF_MONTH));

                datePicker.show();
            }
        });
    }

    protected void setDateToDateEditText(Date date)
    {
        // The field shows dd.MM.yyyy, the format that setDate parses back on the next click.
        java.text.DateFormat df = new java.text.SimpleDateFormat("dd.MM.yyyy");
        editTextDate.setText(df.format(date));
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        // Key must match the one read back in onCreate.
        outState.putParcelable("notes", this.mNote);
        super.onSaveInstanceState(outState);
    }

    /**
     * check if all required items are filled.
     * If not set error message to EditText
     * @return true if all required items are filled
     */
    protected boolean checkRequiredItems()
    {
        // Checks run in the order title, description, date and stop at the first empty one, so
        // only one field shows an error at a time; whitespace-only text counts as empty.
        if(editTextTitle.getText().toString().trim().equals(""))
        {
            editTextTitle.setError(getResources().getText(R.string.required_note_title));
            return false;
        }

        if(editTextDescription.getText().toString().trim().equals(""))
        {
            editTextDescription.setError(getResources().getText(R.string.required_note_description));
            return false;
        }

        if(editTextDate.getText().toString().trim().equals(""))
        {
            editTextDate.setError(getResources().getText(R.string.required_note_date));
            return false;
        }

        return true;
    }
}
