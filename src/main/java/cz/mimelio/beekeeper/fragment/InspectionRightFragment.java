/*
 * Shows nine inspection checkboxes and keeps a boolean mirror for each one, so a value can be set
 * before the view exists and is still shown once the view is built. Each setBoolean method writes
 * its mirror first and then tries the widget; if the widget is not yet bound, the
 * NullPointerException is caught and only the mirror keeps the value. onCreateView binds the
 * widgets and then copies every mirror into them. Each getBoolean method and setDefault read or
 * write the widgets directly, so they work only after onCreateView has run.
 */
package cz.mimelio.beekeeper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import cz.mimelio.beekeeper.R;

public class InspectionRightFragment extends Fragment {

    /**
     * These widget fields stay null until onCreateView binds them from the inflated layout. The
     * getCheckBox methods at the end return them unchanged, so callers get null before then.
     */
    private CheckBox checkBoxMother;
    private CheckBox checkBoxBases;
    private CheckBox checkBoxFruit;
    private CheckBox checkBoxQueenCells;
    private CheckBox checkBoxSwarmed;
    private CheckBox checkBoxAddedAppendage;
    private CheckBox checkBoxDefendAppendage;
    private CheckBox checkBoxDrones;
    private CheckBox checkBoxConstructionFrame;

    /**
     * Each mirror holds its checkbox's value while no view exists and starts out false.
     * onCreateView applies the mirrors, and the getters refresh them from the widgets.
     */
    private boolean booleanCheckBoxMother=false;
    private boolean booleanCheckBoxBases=false;
    private boolean booleanCheckBoxFruit=false;
    private boolean booleanCheckBoxQueenCells=false;
    private boolean booleanCheckBoxSwarmed=false;
    private boolean booleanCheckBoxAddedAppendage=false;
    private boolean booleanCheckBoxDefendAppendage=false;
    private boolean booleanCheckBoxDrones=false;
    private boolean booleanCheckBoxConstructionFrame=false;

    /**
     * The factory takes no arguments; all checkbox state comes in later through the setters.
     */
    public static InspectionRightFragment newInstance() {
        return new InspectionRightFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false inflates the layout without attaching it to the container, because the
        // fragment manager adds the returned view itself.
        View v = inflater.inflate(cz.mimelio.beekeeper.R.layout.fragment_inspection_right, container, false);

        // layout:
        checkBoxMother = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxMother);
        checkBoxBases = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxBases);
        checkBoxFruit = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxFruit);
        checkBoxQueenCells = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxQueenCells);
        checkBoxSwarmed = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxSwarmed);
        checkBoxAddedAppendage = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxAddedAppendage);
        checkBoxDefendAppendage = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxDefendAppendage);
        checkBoxDrones = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxDrones);
        checkBoxConstructionFrame = (CheckBox)v.findViewById(cz.mimelio.beekeeper.R.id.checkBoxConstructionFrame);

        // The widgets must be bound above before this step, or the getters return null. Copying
        // the mirrors here keeps earlier setter calls: setBooleanCheckBoxSwarmed(true) made before
        // the view existed leaves that box checked now.
        getCheckBoxMother().setChecked(booleanCheckBoxMother);
        getCheckBoxBases().setChecked(booleanCheckBoxBases);
        getCheckBoxFruit().setChecked(booleanCheckBoxFruit);
        getCheckBoxQueenCells().setChecked(booleanCheckBoxQueenCells);
        getCheckBoxSwarmed().setChecked(booleanCheckBoxSwarmed);
        getCheckBoxAddedAppendage().setChecked(booleanCheckBoxAddedAppendage);
        getCheckBoxDefendAppendage().setChecked(booleanCheckBoxDefendAppendage);
        getCheckBoxDrones().setChecked(booleanCheckBoxDrones);
        getCheckBoxConstructionFrame().setChecked(booleanCheckBoxConstructionFrame);

        return v;
    }

    /**
     * Needs the view to be created, because the checkbox fields are null before onCreateView and
     * this throws NullPointerException. The mirror fields are cleared too, so a rebuilt view stays
     * unchecked.
     */
    public void setDefault(){
        // Clearing the mirrors as well means a view that onCreateView builds later also starts
        // unchecked.
        booleanCheckBoxMother = booleanCheckBoxBases = booleanCheckBoxFruit = false;
        booleanCheckBoxQueenCells = booleanCheckBoxSwarmed = booleanCheckBoxAddedAppendage = false;
        booleanCheckBoxDefendAppendage = booleanCheckBoxDrones = booleanCheckBoxConstructionFrame = false;
        getCheckBoxMother().setChecked(false);
        getCheckBoxBases().setChecked(false);
        getCheckBoxFruit().setChecked(false);
        getCheckBoxQueenCells().setChecked(false);
        getCheckBoxSwarmed().setChecked(false);
        getCheckBoxAddedAppendage().setChecked(false);
        getCheckBoxDefendAppendage().setChecked(false);
        getCheckBoxDrones().setChecked(false);
        getCheckBoxConstructionFrame().setChecked(false);
    }

    /**
     * Reads the live widget and copies its state into the mirror, so the user's clicks become the
     * stored value. Before onCreateView the widget getter returns null, and isChecked then throws.
     */
    public Boolean getBooleanCheckBoxMother() {
        booleanCheckBoxMother = getCheckBoxMother().isChecked();
        return booleanCheckBoxMother;
    }

    /**
     * Writing the mirror before touching the widget lets the value survive when no view exists
     * yet. The catch covers only that case, and onCreateView applies the stored value later.
     */
    public void setBooleanCheckBoxMother(Boolean value) {
        booleanCheckBoxMother = value;
        try{
            getCheckBoxMother().setChecked(value);
        }catch (NullPointerException ne){}
    }

    /**
     * Uses the same read-then-store pattern as getBooleanCheckBoxMother.
     */
    public Boolean getBooleanCheckBoxBases() {
        booleanCheckBoxBases = getCheckBoxBases().isChecked();
        return booleanCheckBoxBases;
    }

    /**
     * Mirror first, then the widget; a missing widget is tolerated, as in
     * setBooleanCheckBoxMother.
     */
    public void setBooleanCheckBoxBases(Boolean value) {
        booleanCheckBoxBases = value;
        try{
            getCheckBoxBases().setChecked(value);
        }catch (NullPointerException ne){}
    }

    public Boolean getBooleanCheckBoxFruit() {
        booleanCheckBoxFruit = getCheckBoxFruit().isChecked();
        return booleanCheckBoxFruit;
    }

    public void setBooleanCheckBoxFruit(Boolean value) {
        booleanCheckBoxFruit = value;
        try{
            getCheckBoxFruit().setChecked(value);
        }catch (NullPointerException ne){}
    }

    /**
     * Reads the live widget, so the view must exist.
     */
    public Boolean getBooleanCheckBoxQueenCells() {
        booleanCheckBoxQueenCells = getCheckBoxQueenCells().isChecked();
        return booleanCheckBoxQueenCells;
    }

    /**
     * A call before the view exists only stores the value, and onCreateView shows it later.
     */
    public void setBooleanCheckBoxQueenCells(Boolean value) {
        booleanCheckBoxQueenCells = value;
        try {
            getCheckBoxQueenCells().setChecked(value);
        }catch (NullPointerException ne){}
    }

    public Boolean getBooleanCheckBoxSwarmed() {
        booleanCheckBoxSwarmed = getCheckBoxSwarmed().isChecked();
        return booleanCheckBoxSwarmed;
    }

    public void setBooleanCheckBoxSwarmed(Boolean value) {
        booleanCheckBoxSwarmed = value;
        try{
            getCheckBoxSwarmed().setChecked(value);
        }catch (NullPointerException ne){}
    }

    public Boolean getBooleanCheckBoxAddedAppendage() {
        booleanCheckBoxAddedAppendage = getCheckBoxAddedAppendage().isChecked();
        return booleanCheckBoxAddedAppendage;
    }

    public void setBooleanCheckBoxAddedAppendage(Boolean value) {
        booleanCheckBoxAddedAppendage = value;
        try{
            getCheckBoxAddedAppendage().setChecked(value);
        }catch (NullPointerException ne){}
    }

    public Boolean getBooleanCheckBoxDefendAppendage() {
        booleanCheckBoxDefendAppendage = getCheckBoxDefendAppendage().isChecked();
        return booleanCheckBoxDefendAppendage;
    }

    public void setBooleanCheckBoxDefendAppendage(Boolean value) {
        booleanCheckBoxDefendAppendage = value;
        try{
            getCheckBoxDefendAppendage().setChecked(value);
        }catch (NullPointerException ne){}
    }

    /**
     * Overwrites the mirror with the widget's current state.
     */
    public Boolean getBooleanCheckBoxDrones() {
        booleanCheckBoxDrones = getCheckBoxDrones().isChecked();
        return booleanCheckBoxDrones;
    }

    public void setBooleanCheckBoxDrones(Boolean value) {
        booleanCheckBoxDrones = value;
        try{
            getCheckBoxDrones().setChecked(value);
        }catch (NullPointerException ne){}
    }

    public Boolean getBooleanCheckBoxConstructionFrame() {
        booleanCheckBoxConstructionFrame = getCheckBoxConstructionFrame().isChecked();
        return booleanCheckBoxConstructionFrame;
    }

    /**
     * This is the last mirror/widget pair; it follows the same order as the setters above.
     */
    public void setBooleanCheckBoxConstructionFrame(Boolean value) {
        booleanCheckBoxConstructionFrame = value;
        try{
            getCheckBoxConstructionFrame().setChecked(value);
        }catch (NullPointerException ne){}
    }

    /**
     * The getBoolean methods, setDefault and onCreateView all reach the widgets through these raw
     * getters.
     */
    public CheckBox getCheckBoxMother() {
        return checkBoxMother;
    }

    public CheckBox getCheckBoxBases() {
        return checkBoxBases;
    }

    public CheckBox getCheckBoxFruit() {
        return checkBoxFruit;
    }

    public CheckBox getCheckBoxQueenCells() {
        return checkBoxQueenCells;
    }

    public CheckBox getCheckBoxSwarmed() {
        return checkBoxSwarmed;
    }

    public CheckBox getCheckBoxAddedAppendage() {
        return checkBoxAddedAppendage;
    }

    public CheckBox getCheckBoxDefendAppendage() {
        return checkBoxDefendAppendage;
    }

    public CheckBox getCheckBoxDrones() {
        return checkBoxDrones;
    }

    public CheckBox getCheckBoxConstructionFrame() {
        return checkBoxConstructionFrame;
    }
}
