package cz.mimelio.beekeeper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parcelable record of one hive inspection: a timestamp, a free-text note, nine numbered ratings,
 * one extra rating and nine yes/no flags.
 */
public class Inspection implements Parcelable {

    /**
     * Epoch milliseconds. Only the note constructor, setDate and the Parcel constructor set it, so
     * an instance from the no-arg constructor has no date until setDate is called.
     */
    private Long date;
    private String note;

    // 1. Síla úlu
    private Integer strengthHive;
    // 2. Počet včel na inventáři
    private Integer amountInventory;
    // 3. Počet nasazených medníků
    private Integer numberSupers;
    // 4. Odebraný med
    private Integer removedHoney;
    // 5. Přidáno přepážek
    private Integer addedDivisions;
    // 6. Plodových rámků
    private Integer framesFetus;
    // 7. Přidat potravu
    private Integer addFood;
    // 8. Zdravotní stav včel
    private Integer healthCondition;
    // 9. Nálada včel
    private Integer quietBad;
    /**
     * Nullable like the numbered ratings above; it is serialized in the same way, after quietBad.
     */
    private Integer divergence;

    /**
     * Primitive flags default to false, so a fresh inspection has every box unchecked.
     */
    private boolean checkBoxMother = false;
    private boolean checkBoxBases = false;
    private boolean checkBoxFruit = false;
    private boolean checkBoxQueenCells = false;
    private boolean checkBoxSwarmed = false;
    private boolean checkBoxAddedAppendage = false;
    private boolean checkBoxDefendAppendage = false;
    private boolean checkBoxDrones = false;
    private boolean checkBoxConstructionFrame = false;

    public Inspection() {

    }

    /**
     * Day, month and four-digit year, then 24-hour time with seconds, all dot- and
     * colon-separated.
     */
    public static final String DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss";

    /**
     * Stamps the inspection with the current time in epoch milliseconds.
     */
    public Inspection(String note) {
        Date date = new Date();
        long timestamp = date.getTime();

        this.date = timestamp;
        this.note = note;
    }

    /**
     * @return the date
     */
    public Long getDate() {
        return date;
    }

    /**
     * @param date the date to set, either a timestamp or a string in DD_MM_YYYY_HH_MM_SS format
     */
    public void setDate(Object date) {
        // Requires a non-null argument, because getClass is called on it. The exact class is
        // compared, so only a real String takes the parsing branch.
        if (date.getClass().equals(String.class)) {
            // The text is read in the device's default time zone, so the same string can give
            // different timestamps on devices in different zones.
            SimpleDateFormat formatter = new SimpleDateFormat(DD_MM_YYYY_HH_MM_SS);
            try {
                // parse(String) reads from the start and may ignore trailing text, so input with
                // extra characters after the seconds still parses.
                this.date = formatter.parse(date.toString()).getTime();
            } catch (ParseException e) {
                // unparsable input leaves the date unchanged
            }
        } else {
            // Any non-String argument must be a Long; an Integer or other Number fails the cast
            // with ClassCastException.
            this.date = (Long) date;
        }
    }

    /**
     * @return the formatted date and time
     */
    public String getDateFormated(Context context) {
        Date date = new Date(this.date);
        return DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return the strengthHive
     */
    public Integer getStrengthHive() {
        return strengthHive;
    }

    /**
     * @param strengthHive the strengthHive to set
     */
    public void setStrengthHive(Integer strengthHive) {
        this.strengthHive = strengthHive;
    }

    /**
     * @return the amountInventory
     */
    public Integer getAmountInventory() {
        return amountInventory;
    }

    /**
     * @param amountInventory the amountInventory to set
     */
    public void setAmountInventory(Integer amountInventory) {
        this.amountInventory = amountInventory;
    }

    /**
     * @return the numberSupers
     */
    public Integer getNumberSupers() {
        return numberSupers;
    }

    /**
     * @param numberSupers the numberSupers to set
     */
    public void setNumberSupers(Integer numberSupers) {
        this.numberSupers = numberSupers;
    }

    /**
     * @return the removedHoney
     */
    public Integer getRemovedHoney() {
        return removedHoney;
    }

    /**
     * @param removedHoney the removedHoney to set
     */
    public void setRemovedHoney(Integer removedHoney) {
        this.removedHoney = removedHoney;
    }

    /**
     * @return the addedDivisions
     */
    public Integer getAddedDivisions() {
        return addedDivisions;
    }

    /**
     * @param addedDivisions the addedDivisions to set
     */
    public void setAddedDivisions(Integer addedDivisions) {
        this.addedDivisions = addedDivisions;
    }

    /**
     * @return the framesFetus
     */
    public Integer getFramesFetus() {
        return framesFetus;
    }

    /**
     * @param framesFetus the framesFetus to set
     */
    public void setFramesFetus(Integer framesFetus) {
        this.framesFetus = framesFetus;
    }

    /**
     * @return the addFood
     */
    public Integer getAddFood() {
        return addFood;
    }

    /**
     * @param addFood the addFood to set
     */
    public void setAddFood(Integer addFood) {
        this.addFood = addFood;
    }

    /**
     * @return the healthCondition
     */
    public Integer getHealthCondition() {
        return healthCondition;
    }

    /**
     * @param healthCondition the healthCondition to set
     */
    public void setHealthCondition(Integer healthCondition) {
        this.healthCondition = healthCondition;
    }

    /**
     * @return the quietBad
     */
    public Integer getQuietBad() {
        return quietBad;
    }

    /**
     * @param quietBad the quietBad to set
     */
    public void setQuietBad(Integer quietBad) {
        this.quietBad = quietBad;
    }

    /**
     * @return the divergence
     */
    public Integer getDivergence() {
        return divergence;
    }

    /**
     * @param divergence the divergence to set
     */
    public void setDivergence(Integer divergence) {
        this.divergence = divergence;
    }

    /**
     * @return the checkBoxMother
     */
    public boolean getCheckBoxMother() {
        return getValue(checkBoxMother);
    }

    /**
     * @param checkBoxMother the checkBoxMother to set
     */
    public void setCheckBoxMother(boolean checkBoxMother) {
        this.checkBoxMother = checkBoxMother;
    }

    /**
     * @return the checkBoxBases
     */
    public boolean getCheckBoxBases() {
        return getValue(checkBoxBases);
    }

    /**
     * @param checkBoxBases the checkBoxBases to set
     */
    public void setCheckBoxBases(boolean checkBoxBases) {
        this.checkBoxBases = checkBoxBases;
    }

    /**
     * @return the checkBoxFruit
     */
    public boolean getCheckBoxFruit() {
        return getValue(checkBoxFruit);
    }

    /**
     * @param checkBoxFruit the checkBoxFruit to set
     */
    public void setCheckBoxFruit(boolean checkBoxFruit) {
        this.checkBoxFruit = checkBoxFruit;
    }



    /**
     * @return the checkBoxQueenCells
     */
    public boolean getCheckBoxQueenCells() {
        return getValue(checkBoxQueenCells);
    }

    /**
     * @param checkBoxQueenCells the checkBoxQueenCells to set
     */
    public void setCheckBoxQueenCells(boolean checkBoxQueenCells) {
        this.checkBoxQueenCells = checkBoxQueenCells;
    }


    /**
     * @return the checkBoxSwarmed
     */
    public boolean getCheckBoxSwarmed() {
        return getValue(checkBoxSwarmed);
    }

    /**
     * @param checkBoxSwarmed the checkBoxSwarmed to set
     */
    public void setCheckBoxSwarmed(boolean checkBoxSwarmed) {
        this.checkBoxSwarmed = checkBoxSwarmed;
    }


    /**
     * @return the checkBoxAddedAppendage
     */
    public boolean getCheckBoxAddedAppendage() {
        return getValue(checkBoxAddedAppendage);
    }

    /**
     * @param checkBoxAddedAppendage the checkBoxAddedAppendage to set
     */
    public void setCheckBoxAddedAppendage(boolean checkBoxAddedAppendage) {
        this.checkBoxAddedAppendage = checkBoxAddedAppendage;
    }


    /**
     * @return the checkBoxDefendAppendage
     */
    public boolean getCheckBoxDefendAppendage() {
        return getValue(checkBoxDefendAppendage);
    }

    /**
     * @param checkBoxDefendAppendage the checkBoxDefendAppendage to set
     */
    public void setCheckBoxDefendAppendage(boolean checkBoxDefendAppendage) {
        this.checkBoxDefendAppendage = checkBoxDefendAppendage;
    }


    /**
     * @return the checkBoxDrones
     */
    public boolean getCheckBoxDrones() {
        return getValue(checkBoxDrones);
    }

    /**
     * @param checkBoxDrones the checkBoxDrones to set
     */
    public void setCheckBoxDrones(boolean checkBoxDrones) {
        this.checkBoxDrones = checkBoxDrones;
    }

    /**
     * @return the checkBoxConstructionFrame
     */
    public boolean getCheckBoxConstructionFrame() {
        return getValue(checkBoxConstructionFrame);
    }

    /**
     * @param checkBoxConstructionFrame the checkBoxConstructionFrame to set
     */
    public void setCheckBoxConstructionFrame(boolean checkBoxConstructionFrame) {
        this.checkBoxConstructionFrame = checkBoxConstructionFrame;
    }

    /**
     * Turns an absent Boolean into false, so the getters report an unset flag as unchecked.
     */
    private boolean getValue(Boolean value) {
        if (value == null) {
            return false;
        }

        return value;
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them. readValue restores a
     * null Integer or Long as null, and each flag is one byte where any non-zero value means true.
     */
    protected Inspection(Parcel in) {
        date = (Long) in.readValue(Long.class.getClassLoader());
        note = in.readString();
        strengthHive = (Integer) in.readValue(Integer.class.getClassLoader());
        amountInventory = (Integer) in.readValue(Integer.class.getClassLoader());
        numberSupers = (Integer) in.readValue(Integer.class.getClassLoader());
        removedHoney = (Integer) in.readValue(Integer.class.getClassLoader());
        addedDivisions = (Integer) in.readValue(Integer.class.getClassLoader());
        framesFetus = (Integer) in.readValue(Integer.class.getClassLoader());
        addFood = (Integer) in.readValue(Integer.class.getClassLoader());
        healthCondition = (Integer) in.readValue(Integer.class.getClassLoader());
        quietBad = (Integer) in.readValue(Integer.class.getClassLoader());
        divergence = (Integer) in.readValue(Integer.class.getClassLoader());
        checkBoxMother = in.readByte() != 0;
        checkBoxBases = in.readByte() != 0;
        checkBoxFruit = in.readByte() != 0;
        checkBoxQueenCells = in.readByte() != 0;
        checkBoxSwarmed = in.readByte() != 0;
        checkBoxAddedAppendage = in.readByte() != 0;
        checkBoxDefendAppendage = in.readByte() != 0;
        checkBoxDrones = in.readByte() != 0;
        checkBoxConstructionFrame = in.readByte() != 0;
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, which lets null ratings and a null date
        // survive the round trip. Any added field must go in the same position here and in the
        // Parcel constructor.
        dest.writeValue(date);
        dest.writeString(note);
        dest.writeValue(strengthHive);
        dest.writeValue(amountInventory);
        dest.writeValue(numberSupers);
        dest.writeValue(removedHoney);
        dest.writeValue(addedDivisions);
        dest.writeValue(framesFetus);
        dest.writeValue(addFood);
        dest.writeValue(healthCondition);
        dest.writeValue(quietBad);
        dest.writeValue(divergence);
        // Each flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (checkBoxMother ? 1 : 0));
        dest.writeByte((byte) (checkBoxBases ? 1 : 0));
        dest.writeByte((byte) (checkBoxFruit ? 1 : 0));
        dest.writeByte((byte) (checkBoxQueenCells ? 1 : 0));
        dest.writeByte((byte) (checkBoxSwarmed ? 1 : 0));
        dest.writeByte((byte) (checkBoxAddedAppendage ? 1 : 0));
        dest.writeByte((byte) (checkBoxDefendAppendage ? 1 : 0));
        dest.writeByte((byte) (checkBoxDrones ? 1 : 0));
        dest.writeByte((byte) (checkBoxConstructionFrame ? 1 : 0));
    }

    /**
     * Android looks up this static field by name to rebuild inspections from a Parcel.
     */
    public static final Creator<Inspection> CREATOR = new Creator<Inspection>() {
        @Override
        public Inspection createFromParcel(Parcel in) {
            return new Inspection(in);
        }

        @Override
        public Inspection[] newArray(int size) {
            return new Inspection[size];
        }
    };
}
