/*
 * Shows the details for one month, chosen by a position passed in the arguments. The position
 * indexes four parallel string arrays: name, HTML description, bloom and pollen colours. The month
 * name also goes into the host activity's title.
 */
package cz.mimelio.beekeeper.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MonthDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MonthDetailFragment extends Fragment {

    public MonthDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The position goes into the arguments bundle, so it is still there when the system re-creates
     * the fragment.
     */
    public static MonthDetailFragment newInstance(int month_position) {
        MonthDetailFragment fragment = new MonthDetailFragment();
        Bundle args = new Bundle();
        args.putInt("month_position", month_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_detail, container, false);

        // The value is -1 when the argument is missing, and every later get(-1) then throws
        // IndexOutOfBoundsException. The fragment therefore has to be created through newInstance.
        int position = getArguments().getInt("month_position", -1);

        Resources resources = getResources();
        // The four arrays are read in parallel, so they must list the same months in the same
        // order. For example, position 0 picks the first entry of each array.
        List<String> months = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.months_name_array)));
        List<String> months_text = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.months_text_array)));

        List<String> months_bloom = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.months_bloom_array)));
        List<String> months_colors_pollen = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.months_colors_pollen_array)));

        // The cast requires the host to be an AbstractActivity. The title becomes the
        // beekeeperYear string, then " - ", then the month name.
        AbstractActivity activity = (AbstractActivity)getActivity();
        activity.setActionBarTitle(getResources().getString(R.string.beekeeperYear) + " - " + months.get(position));

        TextView textViewDescription = (TextView) view.findViewById(R.id.textViewMonthDescription);
        // Only the description is parsed as HTML, so markup in that resource shows as formatting;
        // bloom and pollen colours are set as plain text.
        textViewDescription.setText(Html.fromHtml(months_text.get(position)));

        TextView textViewBloom = (TextView) view.findViewById(R.id.textViewMonthBloom);
        textViewBloom.setText(months_bloom.get(position));

        TextView textViewColorsPollen = (TextView) view.findViewById(R.id.textViewMonthColorsPollen);
        textViewColorsPollen.setText(months_colors_pollen.get(position));

        return view;
    }
}
