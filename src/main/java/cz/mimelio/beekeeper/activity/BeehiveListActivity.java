/*
 * Shows the names of the signed-in user's beehives and opens the inspections of the beehive that
 * is tapped. Each time the screen resumes, it reads the user node from Firebase once and rebuilds
 * the list adapter together with a parallel list of beehive keys. Position i in the adapter and
 * index i in mBeehiveKeys always refer to the same beehive, which is how a tap finds its key. The
 * options menu adds five screens after the base class's items. Each item id maps to one activity
 * to start, and ids it does not know go to the base class.
 */
package cz.mimelio.beekeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import cz.mimelio.beekeeper.Config;
import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.Beehive;
import cz.mimelio.beekeeper.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Home screen: the signed-in user's beehives, a tap opens the inspections of one
 */
public class BeehiveListActivity extends AbstractSecureActivity
{
    // Menu.FIRST and Menu.FIRST + 1 are taken by the photo and logout items.
    private static final int MENU_ADD_BEEHIVE = Menu.FIRST + 2;
    /**
     * These ids continue after MENU_ADD_BEEHIVE. Each one must stay unique within the menu,
     * because onOptionsItemSelected chooses the screen by id.
     */
    private static final int MENU_ADD_NOTE = Menu.FIRST + 3;
    private static final int MENU_ADD_THERAPY = Menu.FIRST + 4;
    private static final int MENU_BEEKEEPER_YEAR = Menu.FIRST + 5;
    private static final int MENU_MARKING_MOTHER = Menu.FIRST + 6;

    /**
     * Holds only the names for display. The matching keys are kept in mBeehiveKeys at the same
     * positions.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Index i holds the Firebase key of the name at adapter position i. Both lists are cleared and
     * refilled together.
     */
    private final List<String> mBeehiveKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_beehive_list);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.beehives));

        // Starts empty and is filled when onResume reads the data.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(BeehiveListActivity.this, InspectionActivity.class);
                // The tapped position gives the key from the parallel list, and the key goes to
                // InspectionActivity under Config.KEY.
                intent.putExtra(Config.KEY, mBeehiveKeys.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the user again each time the screen comes to the front, so new beehives show.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // A screen that is already finishing does not start the read below, which uses
        // mFirebaseUser.
        if(isFinishing())
            return;

        ref.child(Config.FIREBASE_TAG_USERS)
                .child(mFirebaseUser.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // The whole user node is converted into a User. If the node is missing,
                        // user is null and the list stays empty.
                        User user = dataSnapshot.getValue(User.class);
                        // Both lists are cleared before they are filled again, so resuming several
                        // times does not add the same beehives twice.
                        mBeehiveKeys.clear();
                        mAdapter.clear();
                        if(user != null)
                        {
                            // keys sort in the order the beehives were added
                            for(Map.Entry<String, Beehive> entry : new TreeMap<>(user.getBeehives()).entrySet())
                            {
                                // The key and the name are added in the same step, which keeps
                                // their positions matched.
                                mBeehiveKeys.add(entry.getKey());
                                mAdapter.add(entry.getValue().getName());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        // On a database error the message is shown, and the lists keep what was
                        // cleared above.
                        showDialogOk("ERROR", databaseError.getMessage());
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The base class adds its own items first.
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_ADD_BEEHIVE, Menu.NONE, getResources().getString(R.string.menu_add_beehive));
        menu.add(Menu.NONE, MENU_ADD_NOTE, Menu.NONE, getResources().getString(R.string.menu_add_note));
        menu.add(Menu.NONE, MENU_ADD_THERAPY, Menu.NONE, getResources().getString(R.string.menu_add_therapy));
        menu.add(Menu.NONE, MENU_BEEKEEPER_YEAR, Menu.NONE, getResources().getString(R.string.beekeeperYear));
        menu.add(Menu.NONE, MENU_MARKING_MOTHER, Menu.NONE, getResources().getString(R.string.menu_marking_mother));
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_ADD_BEEHIVE:
                startActivity(new Intent(this, AddingActivity.class));
                return true;
            case MENU_ADD_NOTE:
                startActivity(new Intent(this, AddingNoteActivity.class));
                return true;
            case MENU_ADD_THERAPY:
                startActivity(new Intent(this, AddingTherapyActivity.class));
                return true;
            case MENU_BEEKEEPER_YEAR:
                startActivity(new Intent(this, BeekeeperYearActivity.class));
                return true;
            case MENU_MARKING_MOTHER:
                startActivity(new Intent(this, MarkingMotherActivity.class));
                return true;
            default:
                // Ids not handled here, including those of the base class's items, are passed to
                // the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
