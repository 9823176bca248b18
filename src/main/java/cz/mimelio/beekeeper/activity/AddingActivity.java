/*
 * Builds a Beehive from the form fields and writes it under the signed-in user's beehives node. It
 * then passes the photo bitmap, the node reference, the user id and the key to
 * saveBitmapAndSaveToFirebase. mBeehiveKey links the submits: it is null before the first one and
 * holds the pushed key after it. It is also carried through recreation in the saved instance
 * state.
 */
package cz.mimelio.beekeeper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Beehive;

/**
 * Adds a beehive. The screen stays open after Submit so the photo upload can finish; a second
 * Submit updates the same beehive.
 */
public class AddingActivity extends AbstractBeehiveActivity
{
    private static final String BEEHIVE_KEY = "beehiveKey";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_adding);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.menu_add_beehive));

        // A beehive that is already set in mBeehive is kept, so its fields are not lost; only a
        // null gets a new empty Beehive.
        if(mBeehive == null)
            mBeehive = new Beehive();
        // Restoring the key means a Submit after recreation overwrites the node already written
        // instead of pushing a second beehive.
        if(savedInstanceState != null)
            mBeehiveKey = savedInstanceState.getString(BEEHIVE_KEY);

        buttonSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(checkRequiredItems())
                    saveBeehive();
            }
        });
    }

    private void saveBeehive()
    {
        String userId = getLoggedUserId();
        // Without a signed-in user nothing is written and no toast appears.
        if(userId == null)
            return;

        mBeehive.setName(editTextName.getText().toString());
        mBeehive.setColor(editTextColor.getText().toString());
        mBeehive.setOrder(getOrderInteger());
        mBeehive.setLocation(editTextLocation.getText().toString());
        mBeehive.setDescription(editTextDescription.getText().toString());

        DatabaseReference beehives = ref.child(Config.FIREBASE_TAG_USERS).child(userId).child(Config.FIREBASE_TAG_BEHIVES);
        // The first Submit lets push() create a new child key. Later Submits reuse that key, so
        // setValue replaces the same node, and the list still holds one beehive.
        DatabaseReference beehiveRef = mBeehiveKey == null ? beehives.push() : beehives.child(mBeehiveKey);
        mBeehiveKey = beehiveRef.getKey();
        beehiveRef.setValue(mBeehive);
        saveBitmapAndSaveToFirebase(mImagePhotoBitmap, beehiveRef, userId, mBeehiveKey);

        // The toast appears as soon as the writes are issued, not when they complete, and the
        // screen stays open.
        Toast.makeText(this, getResources().getString(R.string.beehive_saved), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Stores the key, which is null if nothing has been saved yet, so that onCreate can pick
        // it up after recreation.
        outState.putString(BEEHIVE_KEY, mBeehiveKey);
        super.onSaveInstanceState(outState);
    }
}
