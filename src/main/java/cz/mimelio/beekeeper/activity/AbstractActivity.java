/*
 * Gives the app's screens two shared helpers: setting the support action bar title and showing
 * modal alert dialogs. The OK dialog only closes itself. The yes/no dialog reports the answer by
 * calling back into the activity itself, so it may only be called from a subclass that implements
 * IDialogYesNoClickListener.
 */
package cz.mimelio.beekeeper.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cz.mimelio.beekeeper.IDialogYesNoClickListener;
import cz.mimelio.beekeeper.R;

/**
 * Base of all activities: action bar title and dialog helpers
 */
public class AbstractActivity extends AppCompatActivity
{
    public void setActionBarTitle(String title)
    {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar makes getSupportActionBar return null, and then the title
        // is not set.
        if(actionBar != null)
            actionBar.setTitle(title);
    }

    public void showDialogOk(String title, String message)
    {
        // A null listener on the positive button means the OK button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The answer goes to the activity itself, which must implement IDialogYesNoClickListener.
     */
    public void showDialogYesNo(String title, String message)
    {
        // The cast comes before the dialog is built, so an activity that does not implement the
        // interface gets a ClassCastException and no dialog appears.
        final IDialogYesNoClickListener listener = (IDialogYesNoClickListener) this;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog closes itself after the click, so the listener does not have
                        // to dismiss it.
                        listener.onYesClick();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.onNoClick();
                    }
                })
                .show();
    }
}
