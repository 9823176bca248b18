package cz.mimelio.beekeeper.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.model.MarkingMother;

import java.util.Calendar;
import java.util.List;

/**
 * @class MarkingMotherAdapter
 * @brief An extension of {@link ArrayAdapter} class for the representation of {@link MarkingMother} objects.
 * Used to show the list of the marked queens into the GUI.
 * @see MarkingMother
 */
public class MarkingMotherAdapter extends ArrayAdapter<MarkingMother> {

    /**
     * Constructor
     * @param context
     * @param markingMothers
     * @see Context
     * @see List
     * @see MarkingMother
     */
    public MarkingMotherAdapter(Context context, List<MarkingMother> markingMothers) {
        super(context, R.layout.row_marking_mother, markingMothers);
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     * Our implementation uses row layout: <b>&lt;row_marking_mother&gt;</b>.
     * In what way the data are presented is expressed here.
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will be attached to
     * @see LayoutInflater
     * @see TextView
     * @see Calendar
     * @see ContextCompat
     * @see GradientDrawable
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is, so every field below must be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_marking_mother, parent,
                    false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView markingMotherCircle = (TextView) convertView.findViewById(R.id.tvMarkingMotherCircle);
        TextView colorName = (TextView) convertView.findViewById(R.id.tvColorName);

        title.setText(getItem(position).getYear().toString());
        Calendar calendar = Calendar.getInstance();
        int actualYear = calendar.get(Calendar.YEAR);
        // Rows for queens marked in the current calendar year get the dark primary color and all
        // others white. Setting a color in both cases stops a recycled row from keeping an old
        // highlight. getYear() must not be null, because it is unboxed for this comparison.
        convertView.setBackgroundColor(ContextCompat.getColor(getContext(), getItem(position).getYear()==actualYear ? R.color.colorPrimaryDark : R.color.white));
        // The circle's background in the row layout must be a GradientDrawable, or this cast
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable)markingMotherCircle.getBackground().mutate();
        drawable.setColor(getItem(position).getColorInt());
        // getColorNameResourceId() holds a resource name, not an id, and it is resolved to a
        // string id by name at run time.
        colorName.setText(getStringIdentifier(getContext(), getItem(position).getColorNameResourceId()));
        return convertView;
    }

    /**
     * Get the identifier of a {@link java.lang.String} resource by its name.
     * @param context Context.
     * @param name Name of the resource.
     * @return Resource identifier.
     */
    public static int getStringIdentifier(Context context, String name) {
        // Returns 0 when this package has no string resource of that name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
