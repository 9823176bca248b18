package cz.mimelio.beekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Parcelable note: title, description and a date in epoch milliseconds.
 */
public class Note implements Parcelable {
    private String title;
    private String description;
    private Long date;

    public Note() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDate() {
        return date;
    }

    /**
     * As in Therapy: a String in dd.MM.yyyy gives midnight of that day, a parse failure is passed
     * on and the date stays unchanged; a non-String must be a Long.
     */
    public void setDate(Object date) throws ParseException {
        if (date.getClass().equals(String.class)) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            this.date = formatter.parse(date.toString()).getTime();
        } else {
            this.date = (Long) date;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeValue(date);
    }

    protected Note(Parcel in) {
        title = in.readString();
        description = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
