/*
 * Holds the part of the inspection screen with four SeekBarWithValue controls (add food, health
 * condition, quiet bad and divergence) and a note field. Each value has a nullable cache field
 * next to its view. The setters write the cache and then try the view, and the getters read the
 * view and refresh the cache. Values set before onCreateView, while the views are still null, wait
 * in the cache and are pushed into the controls once the layout is inflated. setDefault and the
 * getters use the views directly, so they need onCreateView to have run.
 */
package cz.mimelio.beekeeper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.controls.SeekBarWithValue;

/**
 * @class InspectionCenterFragment
 * @brief Displays inspection inputs adhering to the GUI layout of the screen.
 * This fragment represent part of the screen.
 * @see Fragment
 */
public class InspectionCenterFragment extends Fragment {

    private SeekBarWithValue seekBarWithValueAddFood;
    private SeekBarWithValue seekBarWithValueHealthCondition;
    private SeekBarWithValue seekBarWithValueQuietBad;
    private SeekBarWithValue seekBarWithValueDivergence;
    private EditText editTextNote;

    /**
     * A null cache means no value was given, so onCreateView leaves that control at the default
     * from its layout attributes.
     */
    private Integer valueAddFood = null;
    private Integer valueHealthCondition = null;
    private Integer valueQuietBad = null;
    private Integer valueDivergence = null;
    private String valueNote = null;

    public InspectionCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; values arrive later through the setters.
     */
    public static InspectionCenterFragment newInstance() {
        InspectionCenterFragment fragment = new InspectionCenterFragment();
        return fragment;
    }

    /**
     * Initialize the user interface. Here we look for all controls.
     * @param inflater Layout inflater.
     * @param container Container.
     * @param savedInstanceState Saved instance state.
     * @return Layout view.
     * @see #getSeekBarWithValueAddFood()
     * @see #getSeekBarWithValueHealthCondition()
     * @see #getSeekBarWithValueQuietBad()
     * @see #getSeekBarWithValueDivergence()
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewFragment = inflater.inflate(R.layout.fragment_inspection_center, container, false);
        // Each id must name a SeekBarWithValue in fragment_inspection_center, or the cast fails; a
        // missing id leaves the field null.
        seekBarWithValueAddFood = (SeekBarWithValue) viewFragment.findViewById(R.id.addFood);
        seekBarWithValueHealthCondition = (SeekBarWithValue) viewFragment.findViewById(R.id.healthCondition);
        seekBarWithValueQuietBad = (SeekBarWithValue) viewFragment.findViewById(R.id.badQuiet);
        seekBarWithValueDivergence = (SeekBarWithValue) viewFragment.findViewById(R.id.divergence);
        editTextNote = (EditText) viewFragment.findViewById(R.id.editTextNote);
        // Reapplies the cached values. Because the getters also fill the caches, a view rebuilt
        // after a getter call shows what was last read, not the layout default.
        if (valueAddFood != null) {
            this.getSeekBarWithValueAddFood().setProgress(valueAddFood);
        }
        if (valueHealthCondition != null) {
            this.getSeekBarWithValueHealthCondition().setProgress(valueHealthCondition);
        }
        if (valueQuietBad != null) {
            this.getSeekBarWithValueQuietBad().setProgress(valueQuietBad);
        }
        if (valueDivergence != null) {
            this.getSeekBarWithValueDivergence().setProgress(valueDivergence);
        }
        if (valueNote != null) {
            editTextNote.setText(valueNote);
        }
        return viewFragment;
    }

    /**
     * Restore default values. The cache is cleared too, so a rebuilt view keeps the defaults.
     */
    public void setDefault() {
        // The caches are cleared before the controls are reset; otherwise a later onCreateView
        // would bring the old values back.
        valueAddFood = valueHealthCondition = valueQuietBad = valueDivergence = null;
        valueNote = null;
        // Each bar goes back to its own progressDefault from its attributes, which is not
        // necessarily 0.
        getSeekBarWithValueAddFood().setProgress(getSeekBarWithValueAddFood().getProgressDefault());
        getSeekBarWithValueHealthCondition().setProgress(getSeekBarWithValueHealthCondition().getProgressDefault());
        getSeekBarWithValueQuietBad().setProgress(getSeekBarWithValueQuietBad().getProgressDefault());
        getSeekBarWithValueDivergence().setProgress(getSeekBarWithValueDivergence().getProgressDefault());
        // The note is reset to empty text, while its cache stays null.
        editTextNote.setText("");
    }

    public Integer getValueAddFood() {
        // Reads the live control and caches the result, so it survives a rebuilt view. Before
        // onCreateView the control is null and the call throws NullPointerException.
        valueAddFood = getSeekBarWithValueAddFood().getProgress();
        return valueAddFood;
    }

    /**
     * The cache is stored first so that it outlives a missing view. Before onCreateView the getter
     * returns null, the NullPointerException is swallowed and onCreateView applies the cache
     * later. A null argument makes the control show its default.
     */
    public void setValueAddFood(Integer valueAddFood) {
        this.valueAddFood = valueAddFood;
        try {
            getSeekBarWithValueAddFood().setProgress(valueAddFood);
        } catch (NullPointerException e) {

        }
    }

    public Integer getValueHealthCondition() {
        valueHealthCondition = getSeekBarWithValueHealthCondition().getProgress();
        return valueHealthCondition;
    }

    /**
     * Same cache-then-view pattern as setValueAddFood, for the health condition bar.
     */
    public void setValueHealthCondition(Integer valueHealthCondition) {
        this.valueHealthCondition = valueHealthCondition;
        try {
            getSeekBarWithValueHealthCondition().setProgress(valueHealthCondition);
        } catch (NullPointerException e) { }
    }

    public Integer getValueQuietBad() {
        valueQuietBad = getSeekBarWithValueQuietBad().getProgress();
        return valueQuietBad;
    }

    /**
     * Same pattern for the quiet bad bar; a value set here before inflation is applied in
     * onCreateView.
     */
    public void setValueQuietBad(Integer valueQuietBad) {
        this.valueQuietBad = valueQuietBad;
        try {
            getSeekBarWithValueQuietBad().setProgress(valueQuietBad);
        } catch (NullPointerException e) { }
    }

    public Integer getValueDivergence() {
        this.valueDivergence = getSeekBarWithValueDivergence().getProgress();
        return this.valueDivergence;
    }

    /**
     * Same pattern for the divergence bar.
     */
    public void setValueDivergence(Integer valueDivergence) {
        this.valueDivergence = valueDivergence;
        try {
            getSeekBarWithValueDivergence().setProgress(valueDivergence);
        } catch (NullPointerException e) { }
    }

    public String getValueNote() {
        // An empty field gives an empty string, not null, so after this call the cache is non-null
        // and onCreateView will set the text.
        this.valueNote = editTextNote.getText().toString();
        return this.valueNote;
    }

    public void setValueNote(String valueNote) {
        this.valueNote = valueNote;
        // Passing null shows an empty field, since EditText treats null text as empty.
        try {
            editTextNote.setText(valueNote);
        } catch (NullPointerException e) {  }
    }

    /**
     * Returns the control found in onCreateView, or null before that; the other accessors below
     * behave the same way.
     */
    public SeekBarWithValue getSeekBarWithValueAddFood() {
        return seekBarWithValueAddFood;
    }

    public SeekBarWithValue getSeekBarWithValueHealthCondition() {
        return seekBarWithValueHealthCondition;
    }

    public SeekBarWithValue getSeekBarWithValueQuietBad() {
        return seekBarWithValueQuietBad;
    }

    public SeekBarWithValue getSeekBarWithValueDivergence() {
        return seekBarWithValueDivergence;
    }

    public EditText getEditTextNote() {
        return editTextNote;
    }
}
