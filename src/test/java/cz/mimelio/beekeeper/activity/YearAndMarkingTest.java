/*
 * Robolectric tests that sign in, open the beekeeper's year and queen-marking screens from the
 * home menu, and check what their lists and detail views show. The first test goes from the month
 * list to one month's detail, back again, through a refresh, and into an error dialog. The second
 * test builds the expected ten years around the current one and checks each row's text and
 * colours.
 */
package cz.mimelio.beekeeper.activity;

import static cz.mimelio.beekeeper.AppTestSupport.idle;
import static cz.mimelio.beekeeper.AppTestSupport.openFromHome;
import static cz.mimelio.beekeeper.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.fragment.MonthListFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The beekeeper's year and queen-marking colours, each opened from the home screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class YearAndMarkingTest {

    /**
     * If no view has the id, findViewById returns null and this call throws NullPointerException
     * rather than returning an empty string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapOnMarchShowsItsDetailAndBackTheList() {
        signIn("bee@example.com");
        BeekeeperYearActivity year = openFromHome(BeekeeperYearActivity.class, Menu.FIRST + 5).get();
        ListView list = year.findViewById(R.id.listView);
        assertEquals(12, list.getAdapter().getCount());
        // Items are zero-based, so position 2 is the third month.
        assertEquals("March", list.getAdapter().getItem(2));

        shadowOf(list).performItemClick(2);
        // Lets posted main-thread work finish, such as the fragment swap to the detail view,
        // before anything is asserted.
        idle();
        // A fresh view for position 2 carries the highlight, so the selected row's colour comes
        // from the adapter and not from the clicked view.
        assertEquals(Color.parseColor("#FFE082"),
                ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
        assertEquals("Beekeeper's year - March", year.getSupportActionBar().getTitle());
        assertEquals("Cleansing flights. On a warm day above 12 °C look quickly for the queen, brood and food;"
                + " remove dead colonies.", text(year, R.id.textViewMonthDescription));
        assertEquals("Willow, crocus, coltsfoot", text(year, R.id.textViewMonthBloom));
        assertEquals("Willow yellow, crocus orange, coltsfoot orange-yellow", text(year, R.id.textViewMonthColorsPollen));

        year.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // After back, the detail is gone, so its description view is no longer found.
        assertNull(year.findViewById(R.id.textViewMonthDescription));
        assertEquals("Beekeeper's year", year.getSupportActionBar().getTitle());
        ((MonthListFragment) year.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).onRefresh();
        // Looked up again after the refresh rather than reusing the earlier reference.
        list = year.findViewById(R.id.listView);
        assertEquals(12, list.getAdapter().getCount());

        // The exception's message is what the dialog shows.
        year.onAfterFragmentRefresh(new Exception("No months"));
        idle();
        assertEquals("No months", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theCurrentYearIsHighlightedWithItsColour() {
        signIn("bee@example.com");
        MarkingMotherActivity marking = openFromHome(MarkingMotherActivity.class, Menu.FIRST + 6).get();
        ListView list = marking.findViewById(R.id.listView);
        // Read at run time, so the expected years move with the clock.
        int now = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(10, list.getAdapter().getCount());

        // last digit 0..9: blue, white, yellow, red, green, blue, ...
        String[] names = {"blue", "white", "yellow", "red", "green"};
        int[] colors = {Color.BLUE, Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN};
        View[] rows = new View[10];
        for (int i = 0; i < 10; i++)
            rows[i] = list.getAdapter().getView(i, null, list);
        for (int i = 0; i < 10; i++) {
            // Rows run from now-5 to now+4, and year % 5 picks the colour. For example, 13 % 5 = 3
            // gives red, and so does 18.
            int year = now - 5 + i;
            assertEquals(String.valueOf(year), ((TextView) rows[i].findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(names[year % 5], ((TextView) rows[i].findViewById(R.id.tvColorName)).getText().toString());
            assertEquals(colors[year % 5], ((GradientDrawable) rows[i].findViewById(R.id.tvMarkingMotherCircle)
                    .getBackground()).getColor().getDefaultColor());
            // Only the current year's row is highlighted; all the others stay white.
            assertEquals(Color.parseColor(year == now ? "#F57F17" : "#FFFFFF"),
                    ((ColorDrawable) rows[i].getBackground()).getColor());
        }
    }
}
