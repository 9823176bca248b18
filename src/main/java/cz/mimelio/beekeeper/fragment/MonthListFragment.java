/*
 * Lists the month names from a resource array in a swipe-to-refresh ListView. Tapping a row marks
 * it as selected in the adapter and reports its position to the host. Both the first load and
 * every refresh run loadData, which refills the adapter at once and then reports completion
 * through onAfterFragmentRefresh with a null exception.
 */
package cz.mimelio.beekeeper.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.adapter.MonthAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MonthListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MonthListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view fields are null until onCreateView, so refresh must not be called before then.
     */
    private ListView mListview;
    private MonthAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public MonthListFragment() {
        // Required empty public constructor
    }

    public static MonthListFragment newInstance() {
        return new MonthListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(cz.mimelio.beekeeper.R.layout.fragment_month_list, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(cz.mimelio.beekeeper.R.id.itemSwipelist);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListview = (ListView)v.findViewById(cz.mimelio.beekeeper.R.id.listView);
        // The progress bar stands in for the list whenever the adapter is empty.
        mListview.setEmptyView( v.findViewById(cz.mimelio.beekeeper.R.id.progressBar) );
        // The adapter starts with an empty list, and loadData fills it.
        mAdapter = new MonthAdapter(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListview.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the selection before the host is told which position was
                // tapped.
                mAdapter.setSelectedPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        // Loads during view creation, so the list is already filled when the view is returned.
        loadData();

        return v;
    }

    private void loadData(){
        // Clearing first makes each refresh replace the entries; without it, every refresh would
        // append the whole array again.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        Resources resources = getResources();
        List<String> months = new ArrayList<String>(Arrays.asList(resources.getStringArray(R.array.months_name_array)));
        mAdapter.addAll(months);

        mAdapter.notifyDataSetChanged();
        // Reading resources reports no error, so this passes null. The host gets this callback on
        // every load, including the first one during onCreateView.
        afterRefresh(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void refresh(){
        // The spinner is shown and then turned off again by afterRefresh inside the same
        // synchronous loadData call.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void afterRefresh(Exception ex) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mListener!=null) {
            mListener.onAfterFragmentRefresh(ex);
        }
    }

    /**
     * The swipe gesture runs onRefresh, then refresh, then loadData, then afterRefresh.
     */
    public void onRefresh() {
        refresh();
    }

    public interface OnFragmentInteractionListener {
        void onAfterFragmentRefresh(Exception ex);
        /**
         * itemId is the row position passed from the click listener, not a database id.
         */
        void onItemClick(int itemId);
    }
}
