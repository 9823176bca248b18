/*
 * Shows a list of strings, one per row, and paints the row at one chosen position with the accent
 * color and every other row with the light background. setSelectedPosition stores that index and
 * calls notifyDataSetChanged, so the visible rows are rebound and the highlight moves. getItemId
 * returns the position itself, and hasStableIds reports true.
 */
package cz.mimelio.beekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.mimelio.beekeeper.R;

import java.util.List;

/**
 * @class MonthAdapter
 * @brief The lists of the months are created with help of this adapter
 * @see ArrayAdapter
 * @see List
 */
public class MonthAdapter extends ArrayAdapter<String> {

    /**
     * The value -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public MonthAdapter(Context context, int textViewResourceId,
                        List<String> months) {
        super(context, textViewResourceId, months);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Always inflates the platform's one-line row and fills its text1, whatever
            // textViewResourceId was passed to the constructor.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        String item = getItem(position);
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(item);

        // Both branches set a color because a recycled row may still carry the accent from the row
        // it showed before.
        convertView.setBackgroundColor(ContextCompat.getColor(getContext(), position == mSelectedPosition ?
                R.color.colorAccent :
                R.color.background_material_light));
        return convertView;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
