/*
 * Turns the form into a Note and adds it under the signed-in user's notes node with push(), so
 * each save creates a separate child. After a successful save it shows a toast and closes. A date
 * that cannot be parsed shows an error dialog and keeps the screen open.
 */
package cz.mimelio.beekeeper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Note;

import java.text.ParseException;
import java.util.Date;

/**
 * Adds a note under the signed-in user and closes.
 */
public class AddingNoteActivity extends AbstractNoteActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_adding_note);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.menu_add_note));

        // Only a newly created note gets today's date filled in; a note that already exists keeps
        // whatever is in the date field.
        if(mNote == null)
        {
            mNote = new Note();
            setDateToDateEditText(new Date());
        }

        buttonSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(checkRequiredItems())
                    saveNote();
            }
        });
    }

    private void saveNote()
    {
        String userId = getLoggedUserId();
        if(userId == null)
            return;

        mNote.setTitle(editTextTitle.getText().toString());
        mNote.setDescription(editTextDescription.getText().toString());
        try
        {
            // Note.setDate parses a String as dd.MM.yyyy. If it fails, the title and description
            // are already copied into mNote, but nothing is written.
            mNote.setDate(editTextDate.getText().toString());
        }
        catch (ParseException ex)
        {
            showDialogOk("Error", ex.getMessage());
            return;
        }

        // push() makes a new key on each call, so pressing Submit again would add a second note
        // rather than update the first.
        ref.child(Config.FIREBASE_TAG_USERS).child(userId).child(Config.FIREBASE_TAG_NOTES).push().setValue(mNote);
        Toast.makeText(this, getResources().getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
        finish();
    }
}
