/*
 * Shared base for the screens that add or edit a therapy record. onCreate binds the date, disease,
 * drug and description fields and restores mTherapy saved under the therapy key. Tapping the date
 * field parses its text into mTherapy, opens a date picker preset to that date and writes the
 * chosen date back. Subclasses validate with checkRequiredItems, where date, disease and drug are
 * required and the description is optional.
 */
package cz.mimelio.beekeeper.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Therapy;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Abstract activity class for AddingTherapyActivity and EditTherapyActivity
 */
public class AbstractTherapyActivity extends AbstractSecureActivity
{
    protected String mTherapyKey;
    /**
     * Therapy being added or edited; it receives the parsed date on each date field click and is
     * saved across recreation under therapy.
     */
    protected Therapy mTherapy = null;

    EditText editTextDate;
    EditText editTextDisease;
    EditText editTextDrug;
    EditText editTextDescription;

    Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        editTextDate = (EditText) findViewById(R.id.editTextDate);
        editTextDisease = (EditText) findViewById(R.id.editTextDisease);
        editTextDrug = (EditText) findViewById(R.id.editTextDrug);
        editTextDescription = (EditText) findViewById(R.id.editTextDescription);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        // save state
        if(savedInstanceState != null)
            this.mTherapy = savedInstanceState.getParcelable("therapy");

        editTextDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Defaults to now, which the picker keeps when the field's text cannot be parsed.
                Calendar mcurrentTime = Calendar.getInstance();

                try
                {
                    mTherapy.setDate(editTextDate.getText().toString());
                    // Skipped when setDate throws ParseException; the error dialog appears and the
                    // picker opens on today's date.
                    mcurrentTime.setTimeInMillis(mTherapy.getDate());
                }
                catch (ParseException ex)
                {
                    showDialogOk("Error", ex.getMessage());
                }

                DatePickerDialog datePicker;

                datePicker = new DatePickerDialog(AbstractTherapyActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        Calendar datetime = Calendar.getInstance();
                        // The zero-based picker month matches Calendar; the time of day stays the
                        // current one.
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
        // Same key as the restore in onCreate.
        outState.putParcelable("therapy", this.mTherapy);
        super.onSaveInstanceState(outState);
    }

    /**
     * check if all required items are filled.
     * If not set error message to EditText
     * @return true if all required items are filled
     */
    protected boolean checkRequiredItems()
    {
        // Checks stop at the first empty field in the order date, disease, drug, so one error
        // shows at a time; whitespace-only text counts as empty and the description is never
        // checked.
        if(editTextDate.getText().toString().trim().equals(""))
        {
            editTextDate.setError(getResources().getText(R.string.required_therapy_date));
            return false;
        }

        if(editTextDisease.getText().toString().trim().equals(""))
        {
            editTextDisease.setError(getResources().getText(R.string.required_therapy_disease));
            return false;
        }

        if(editTextDrug.getText().toString().trim().equals(""))
        {
            editTextDrug.setError(getResources().getText(R.string.required_therapy_drug));
            return false;
        }

        return true;
    }
}
