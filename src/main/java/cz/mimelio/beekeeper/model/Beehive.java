/*
 * Plain data holder for one beehive. It has a no-argument constructor and a getter and setter for
 * each field, which is the shape DataSnapshot.getValue(Beehive.class) and setValue in this code
 * use. As a Parcelable, it writes its eight fields in a fixed order and the Parcel constructor
 * reads them back in that same order. The fields are matched only by position.
 */
package cz.mimelio.beekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one beehive; latitude and longitude stay null until a place is picked.
 */
public class Beehive implements Parcelable {
    private String name;
    private String color;
    /**
     * Boxed, so the order can be missing. A beehive saved with an order that could not be parsed
     * comes back with null here.
     */
    private Integer order;
    private String location;
    private String description;
    private Double latitude;
    private Double longitude;
    private String urlPhoto;

    /**
     * Firebase needs this no-argument constructor to create a Beehive when it reads the data back.
     */
    public Beehive() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }

    /**
     * Strings use writeString and boxed numbers use writeValue. Both keep null, so a missing order
     * or coordinate comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(name);
        dest.writeString(color);
        // writeValue records a type tag before the value. That is what lets readValue give back an
        // Integer or null.
        dest.writeValue(order);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(urlPhoto);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If a field is added to one
     * method and not the other, the values after it shift.
     */
    protected Beehive(Parcel in) {
        name = in.readString();
        color = in.readString();
        // readValue gives back an Object that may be null, which is then cast to the field's boxed
        // type.
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        location = in.readString();
        description = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        urlPhoto = in.readString();
    }

    /**
     * Android finds this factory through a public static field named CREATOR when it rebuilds a
     * Beehive from a Parcel.
     */
    public static final Parcelable.Creator<Beehive> CREATOR = new Parcelable.Creator<Beehive>() {
        @Override
        public Beehive createFromParcel(Parcel source) {
            return new Beehive(source);
        }

        @Override
        public Beehive[] newArray(int size) {
            return new Beehive[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are part of the parcel, so no flags are set.
        return 0;
    }
}
