/*
 * Holds one therapy record: a date as epoch milliseconds plus disease, drug and description
 * strings. setDate accepts either a "dd.MM.yyyy" string or a Long. getDateFormated renders the
 * date for display, and convertObjectToHashMap exposes the raw fields as a map. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package cz.mimelio.beekeeper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Therapy implements Parcelable {
    // datum, nemoc, lék, dávkování
    private Long date;
    private String disease;
    private String drug;
    private String description;

    public Therapy() {
    }

    /**
     * The date stays null here, so getDateFormated returns an empty string until setDate is
     * called.
     */
    public Therapy(String disease, String drug, String description) {
        this.disease = disease;
        this.drug = drug;
        this.description = description;
    }

    public Therapy(Long date, String disease, String drug, String description) {
        this.date = date;
        this.disease = disease;
        this.drug = drug;
        this.description = description;
    }

    public Long getDate() {
        return date;
    }

    /**
     * Shows only the date in the device's medium format, with no time part; a null date gives ""
     * rather than an exception.
     */
    public String getDateFormated(Context context) {
        if (date != null) {
            Date date = new Date(this.date);
            return DateFormat.getMediumDateFormat(context).format(date);
        }
        return "";
    }

    /**
     * A String is parsed with the day.month.year pattern to midnight of that day in the default
     * time zone, and an unparsable string throws ParseException and leaves the date unchanged. Any
     * other object is cast to Long, so a non-Long value throws ClassCastException.
     */
    public void setDate(Object date) throws ParseException {
        if (date.getClass().equals(String.class)) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            this.date = formatter.parse(date.toString()).getTime();
        } else {
            this.date = (Long) date;
        }
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Keys match the field names, and null fields become null map values.
     */
    public Map<String, Object> convertObjectToHashMap() {
        Map<String, Object> therapyForDB = new HashMap<>();
        therapyForDB.put("date", this.getDate());
        therapyForDB.put("disease", this.getDisease());
        therapyForDB.put("drug", this.getDrug());
        therapyForDB.put("description", this.getDescription());

        return therapyForDB;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because the date may be null.
        dest.writeValue(date);
        dest.writeString(disease);
        dest.writeString(drug);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<Therapy> CREATOR = new Parcelable.Creator<Therapy>() {
        @Override
        public Therapy createFromParcel(Parcel source) {
            return new Therapy(source);
        }

        @Override
        public Therapy[] newArray(int size) {
            return new Therapy[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side misaligns
     * every field.
     */
    protected Therapy(Parcel in) {
        date = (Long) in.readValue(Long.class.getClassLoader());
        disease = in.readString();
        drug = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
