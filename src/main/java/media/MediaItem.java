/*
 * Carries one gallery picture between screens: writeToParcel() writes uri, id and name, and
 * CREATOR rebuilds the item by reading them back in that same order through the Parcel
 * constructor.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved picture of the gallery bucket: its content uri, its MediaStore id and its file name.
 * Handed between the screens as a Parcelable.
 */
public class MediaItem implements Parcelable {

    private String uri;
    /**
     * Boxed so that an id that was never set travels as null; setId() takes a primitive, so only
     * an item never given an id carries null.
     */
    private Long id;
    private String name;

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        uri = in.readString();
        // readValue pairs with writeValue in writeToParcel() and restores null as well as a Long;
        // the three reads must keep the order of the three writes or the fields shift.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeValue(id);
        dest.writeString(name);
    }
}
