/*
 * Lists ten years around the current year, each paired with its queen-marking colour, using
 * MarkingMotherAdapter.
 */
package cz.mimelio.beekeeper.activity;

import android.os.Bundle;
import android.widget.ListView;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.adapter.MarkingMotherAdapter;
import cz.mimelio.beekeeper.model.MarkingMother;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Queen-marking colours of the years around the current one
 */
public class MarkingMotherActivity extends AbstractActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_mother);
        setActionBarTitle(getResources().getString(R.string.marking_mother));

        int actualYear = Calendar.getInstance().get(Calendar.YEAR);
        List<MarkingMother> markingMothers = new ArrayList<>();
        // Covers five years before the current year up to four after it, ten in all. MarkingMother
        // chooses the colour by year % 5, so the five colours each appear twice.
        for(int year = actualYear - 5; year <= actualYear + 4; year++)
            markingMothers.add(new MarkingMother(year));

        ((ListView) findViewById(R.id.listView)).setAdapter(new MarkingMotherAdapter(this, markingMothers));
    }
}
