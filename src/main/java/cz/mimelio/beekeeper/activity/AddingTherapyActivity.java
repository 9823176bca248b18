/*
 * Turns the form into a Therapy and adds it under the signed-in user's therapy node with push(),
 * then shows a toast and closes. The date is parsed first. If parsing fails, an error dialog
 * appears, none of the other fields are copied into mTherapy, and nothing is written. The stored
 * value is the map from convertObjectToHashMap, not the Therapy object itself.
 */
package cz.mimelio.beekeeper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Therapy;

import java.text.ParseException;
import java.util.Date;

/**
 * Adds a therapy under the signed-in user and closes.
 */
public class AddingTherapyActivity extends AbstractTherapyActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_adding_therapy);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.menu_add_therapy));

        if(mTherapy == null)
        {
            mTherapy = new Therapy();
            // Only a new therapy gets today's date filled in, which the user can then change.
            setDateToDateEditText(new Date());
        }

        buttonSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(checkRequiredItems())
                    saveTherapy();
            }
        });
    }

    private void saveTherapy()
    {
        String userId = getLoggedUserId();
        if(userId == null)
            return;

        try
        {
            // If the text is not in the format Therapy.setDate expects, the save stops here,
            // before any other field is copied.
            mTherapy.setDate(editTextDate.getText().toString());
        }
        catch (ParseException ex)
        {
            showDialogOk("Error", ex.getMessage());
            return;
        }
        mTherapy.setDisease(editTextDisease.getText().toString());
        mTherapy.setDrug(editTextDrug.getText().toString());
        mTherapy.setDescription(editTextDescription.getText().toString());

        // Writes the map form of the therapy rather than the object, so the stored fields are
        // whatever convertObjectToHashMap returns.
        ref.child(Config.FIREBASE_TAG_USERS).child(userId).child(Config.FIREBASE_TAG_THERAPY).push()
                .setValue(mTherapy.convertObjectToHashMap());
        Toast.makeText(this, getResources().getString(R.string.therapy_saved), Toast.LENGTH_SHORT).show();
        finish();
    }
}
