/*
 * Base for screens that need a signed-in Firebase user. onCreate, and onStart while no user is
 * held, read the current user and, when there is none or it has no uid, finish the screen and open
 * MainActivity. It also adds a logout menu item and gives subclasses the user, the database root
 * reference ref and getLoggedUserId.
 */
package cz.mimelio.beekeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import cz.mimelio.beekeeper.R;

/**
 * class for secure activities, that shoud not be visible
 * if the user is not logged. If is not logged in it
 * redirect user to MainActivity
 */
public class AbstractSecureActivity extends AbstractActivity
{
    /**
     * Menu.FIRST + 1 keeps this id apart from the photo item of the beehive screens, which uses
     * Menu.FIRST.
     */
    private static final int MENU_LOGOUT = Menu.FIRST +1;

    private FirebaseAuth mFirebaseAuth;

    protected FirebaseUser mFirebaseUser;

    /**
     * Root of the Firebase database, assigned on every checkLogin call.
     */
    protected DatabaseReference ref;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        MenuItem logout_menu = menu.add(Menu.NONE, MENU_LOGOUT, Menu.NONE, getResources().getString(R.string.menu_logout));

        return true;
    }

    /**
     * handle menu items, logout signs the user out
     * and redirects to MainActivity
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_LOGOUT:
                logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        checkLogin();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Rechecks on each start while no user is held, e.g. when a screen returns to the
        // foreground after its earlier check found nobody signed in.
        if(mFirebaseUser == null)
            checkLogin();
    }

    private void checkLogin()
    {
         // [START initialize_auth]
        mFirebaseAuth = FirebaseAuth.getInstance();
        // [END initialize_auth]
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        if(mFirebaseUser == null || mFirebaseUser.getUid() == null)
        {
            redirectToLogin();
        }

        ref = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Returns the signed-in user's uid; with no user it redirects to MainActivity and returns
     * null, so callers must handle null.
     */
    protected String getLoggedUserId()
    {
        if(mFirebaseUser != null && mFirebaseUser.getUid() != null)
        {
            return mFirebaseUser.getUid();
        }

        redirectToLogin();
        return null;
    }

    private void logout()
    {
        mFirebaseAuth.signOut();
        // Cleared so a later onStart checks the login again.
        mFirebaseUser = null;

        redirectToLogin();
    }

    private void redirectToLogin()
    {
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
