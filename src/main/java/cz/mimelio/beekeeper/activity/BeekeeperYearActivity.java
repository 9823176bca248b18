/*
 * Hosts the beekeeper's year in a single fragment container. The month list is placed there first,
 * and tapping a month replaces it with that month's detail. The list reports each refresh back to
 * this activity, which sets the title and shows any error.
 */
package cz.mimelio.beekeeper.activity;

import android.os.Bundle;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.fragment.MonthDetailFragment;
import cz.mimelio.beekeeper.fragment.MonthListFragment;

/**
 * Beekeeper's year: the list of months, a tap shows the month's detail
 */
public class BeekeeperYearActivity extends AbstractActivity implements MonthListFragment.OnFragmentInteractionListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beekeeper_year);

        // Only the first creation adds the list. After recreation the fragment manager restores
        // whichever fragment was showing, and adding again would place a second one on top.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, MonthListFragment.newInstance())
                    .commit();
    }

    /**
     * The list was (re)loaded, so it is the one shown.
     */
    @Override
    public void onAfterFragmentRefresh(Exception ex)
    {
        setActionBarTitle(getResources().getString(R.string.beekeeperYear));
        // A failed refresh still sets the title first, then shows the exception's message in a
        // dialog.
        if(ex != null)
            showDialogOk(getResources().getString(R.string.exception), ex.getMessage());
    }

    @Override
    public void onItemClick(int itemId)
    {
        // The detail for itemId takes the list's place. Because the replacement is on the back
        // stack, Back brings the list back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, MonthDetailFragment.newInstance(itemId))
                .addToBackStack(null)
                .commit();
    }
}
