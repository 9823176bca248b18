/*
 * Holds the part of the inspection screen with six SeekBarWithValue controls: hive strength,
 * inventory amount, number of supers, removed honey, added divisions and fetus frames. Each
 * control is paired with a nullable Integer cache. The setters write the cache first and then try
 * the control, so values handed over before onCreateView are not lost. onCreateView then pushes
 * every non-null cache into the newly inflated controls. The getters and setDefault go straight to
 * the controls, so they need the view to exist.
 */
package cz.mimelio.beekeeper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cz.mimelio.beekeeper.R;
import cz.mimelio.beekeeper.controls.SeekBarWithValue;

/**
 * @class InspectionLeftFragment
 * @brief Displays inspection inputs adhering to the GUI layout of the screen.
 * This fragment represent part of the screen.
 * @see Fragment
 */
public class InspectionLeftFragment extends Fragment {

    private SeekBarWithValue seekBarWithValueStrengthHive;
    private SeekBarWithValue seekBarWithValueAmountInventory;
    private SeekBarWithValue seekBarWithValueNumberSupers;
    private SeekBarWithValue seekBarWithValueRemovedHoney;
    private SeekBarWithValue seekBarWithValueAddedDivisions;
    private SeekBarWithValue seekBarWithValueFramesFetus;

    /**
     * One cache per control. Null means nothing was set, and onCreateView then keeps the default
     * from the layout attributes.
     */
    private Integer valueStrengthHive = null;
    private Integer valueAmountInventory = null;
    private Integer valueNumberSupers = null;
    private Integer valueRemovedHoney = null;
    private Integer valueAddedDivisions = null;
    private Integer valueFramesFetus = null;

    public InspectionLeftFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are bundled; the caller fills in values through the setters, either before or
     * after the view exists.
     */
    public static InspectionLeftFragment newInstance() {
        InspectionLeftFragment fragment = new InspectionLeftFragment();
        return fragment;
    }

    /**
     * Initialize the user interface. Here we look for all controls.
     * @param inflater Layout inflater.
     * @param container Container.
     * @param savedInstanceState Saved instance state.
     * @return Layout view.
     * @see #getSeekBarWithValueStrengthHive()
     * @see #getSeekBarWithValueAmountInventory()
     * @see #getSeekBarWithValueNumberSupers()
     * @see #getSeekBarWithValueRemovedHoney()
     * @see #getSeekBarWithValueAddedDivisions()
     * @see #getSeekBarWithValueFramesFetus()
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewFragment = inflater.inflate(R.layout.fragment_inspection_left, container, false);
        // Each id must name a SeekBarWithValue in fragment_inspection_left, or the cast throws
        // ClassCastException. A missing id leaves the field null, and the later setProgress calls
        // throw.
        seekBarWithValueStrengthHive = (SeekBarWithValue) viewFragment.findViewById(R.id.strengthHive);
        seekBarWithValueAmountInventory = (SeekBarWithValue) viewFragment.findViewById(R.id.amountInventory);
        seekBarWithValueNumberSupers = (SeekBarWithValue) viewFragment.findViewById(R.id.numberSupers);
        seekBarWithValueRemovedHoney = (SeekBarWithValue) viewFragment.findViewById(R.id.removedHoney);
        seekBarWithValueAddedDivisions = (SeekBarWithValue) viewFragment.findViewById(R.id.addedDivisions);
        seekBarWithValueFramesFetus = (SeekBarWithValue) viewFragment.findViewById(R.id.framesFetus);
        // Only non-null caches are applied. For example, setValueNumberSupers(3) before inflation
        // makes the supers bar start at 3, while the other five show their defaults.
        if (valueStrengthHive != null) { this.getSeekBarWithValueStrengthHive().setProgress(valueStrengthHive); }
        if (valueAmountInventory != null) { this.getSeekBarWithValueAmountInventory().setProgress(valueAmountInventory); }
        if (valueNumberSupers != null) { this.getSeekBarWithValueNumberSupers().setProgress(valueNumberSupers); }
        if (valueRemovedHoney != null) { this.getSeekBarWithValueRemovedHoney().setProgress(valueRemovedHoney); }
        if (valueAddedDivisions != null) { this.getSeekBarWithValueAddedDivisions().setProgress(valueAddedDivisions); }
        if (valueFramesFetus != null) { this.getSeekBarWithValueFramesFetus().setProgress(valueFramesFetus); }
        return viewFragment;
    }

    /**
     * Restore default values. The cache is cleared too, so a rebuilt view keeps the defaults.
     */
    public void setDefault() {
        // Clearing the caches first stops a later onCreateView from bringing back values that were
        // just reset.
        valueStrengthHive = valueAmountInventory = valueNumberSupers = null;
        valueRemovedHoney = valueAddedDivisions = valueFramesFetus = null;
        // Each control returns to its own progressDefault from its attributes, not to 0. All six
        // calls need the views, so setDefault must follow onCreateView.
        getSeekBarWithValueStrengthHive().setProgress(getSeekBarWithValueStrengthHive().getProgressDefault());
        getSeekBarWithValueAmountInventory().setProgress(getSeekBarWithValueAmountInventory().getProgressDefault());
        getSeekBarWithValueNumberSupers().setProgress(getSeekBarWithValueNumberSupers().getProgressDefault());
        getSeekBarWithValueRemovedHoney().setProgress(getSeekBarWithValueRemovedHoney().getProgressDefault());
        getSeekBarWithValueAddedDivisions().setProgress(getSeekBarWithValueAddedDivisions().getProgressDefault());
        getSeekBarWithValueFramesFetus().setProgress(getSeekBarWithValueFramesFetus().getProgressDefault());
    }

    public Integer getValueStrengthHive() {
        // Reads the live bar and records it in the cache, so a rebuilt view shows the same value.
        // Before onCreateView the control is null and this throws NullPointerException.
        valueStrengthHive = getSeekBarWithValueStrengthHive().getProgress();
        return valueStrengthHive;
    }

    /**
     * Stores the value, then tries the control. Before onCreateView the control is null, the
     * NullPointerException is swallowed and onCreateView applies the cache instead. A null
     * argument resets the bar to its default but leaves the cache null.
     */
    public void setValueStrengthHive(Integer valueStrengthHive) {
        this.valueStrengthHive = valueStrengthHive;
        try {
            getSeekBarWithValueStrengthHive().setProgress(valueStrengthHive);
        } catch (NullPointerException e) {

        }
    }

    public Integer getValueAmountInventory() {
        // Same read-and-cache pattern as getValueStrengthHive.
        valueAmountInventory = getSeekBarWithValueAmountInventory().getProgress();
        return valueAmountInventory;
    }

    /**
     * Same cache-then-view pattern as setValueStrengthHive, for the inventory amount bar.
     */
    public void setValueAmountInventory(Integer valueAmountInventory) {
        this.valueAmountInventory = valueAmountInventory;
        try { getSeekBarWithValueAmountInventory().setProgress(valueAmountInventory);
        } catch (NullPointerException e) { }
    }

    public Integer getValueNumberSupers() {
        // Reads the supers bar and caches the result; this needs the view.
        valueNumberSupers = getSeekBarWithValueNumberSupers().getProgress();
        return valueNumberSupers;
    }

    /**
     * Caches the number of supers and, if the view exists, moves the bar; otherwise onCreateView
     * applies it.
     */
    public void setValueNumberSupers(Integer valueNumberSupers) {
        this.valueNumberSupers = valueNumberSupers;
        try { getSeekBarWithValueNumberSupers().setProgress(valueNumberSupers);
        } catch (NullPointerException e) { }
    }

    public Integer getValueRemovedHoney() {
        // Reads the removed honey bar and caches the result; this needs the view.
        valueRemovedHoney = getSeekBarWithValueRemovedHoney().getProgress();
        return valueRemovedHoney;
    }

    /**
     * Caches the removed honey value before trying the bar, so the value survives when the view is
     * missing.
     */
    public void setValueRemovedHoney(Integer valueRemovedHoney) {
        this.valueRemovedHoney = valueRemovedHoney;
        try { getSeekBarWithValueRemovedHoney().setProgress(valueRemovedHoney);
        } catch (NullPointerException e) { }
    }

    public Integer getValueAddedDivisions() {
        // Reads the added divisions bar and caches the result; this needs the view.
        valueAddedDivisions = getSeekBarWithValueAddedDivisions().getProgress();
        return valueAddedDivisions;
    }

    /**
     * Same pattern for added divisions; a null argument shows the bar's default but keeps the
     * cache null.
     */
    public void setValueAddedDivisions(Integer valueAddedDivisions) {
        this.valueAddedDivisions = valueAddedDivisions;
        try { getSeekBarWithValueAddedDivisions().setProgress(valueAddedDivisions);
        } catch (NullPointerException e) { }
    }

    public Integer getValueFramesFetus() {
        // Reads the fetus frames bar and caches the result; this needs the view.
        valueFramesFetus = getSeekBarWithValueFramesFetus().getProgress();
        return valueFramesFetus;
    }

    /**
     * Same pattern for fetus frames; a value set before inflation appears once onCreateView runs.
     */
    public void setValueFramesFetus(Integer valueFramesFetus) {
        this.valueFramesFetus = valueFramesFetus;
        try { getSeekBarWithValueFramesFetus().setProgress(valueFramesFetus);
        } catch (NullPointerException e) { }
    }

    /**
     * Returns the control found in onCreateView, or null before that; the five accessors below
     * behave the same way.
     */
    public SeekBarWithValue getSeekBarWithValueStrengthHive() {
        return seekBarWithValueStrengthHive;
    }

    public SeekBarWithValue getSeekBarWithValueAmountInventory() {
        return seekBarWithValueAmountInventory;
    }

    public SeekBarWithValue getSeekBarWithValueNumberSupers() {
        return seekBarWithValueNumberSupers;
    }

    public SeekBarWithValue getSeekBarWithValueRemovedHoney() {
        return seekBarWithValueRemovedHoney;
    }

    public SeekBarWithValue getSeekBarWithValueAddedDivisions() {
        return seekBarWithValueAddedDivisions;
    }

    public SeekBarWithValue getSeekBarWithValueFramesFetus() {
        return seekBarWithValueFramesFetus;
    }
}
