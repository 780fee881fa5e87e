// Stands in for a missing part of the meeting SDK: a photo of the photo picker, known by its path.
package us.zoom.zmsg.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {
    private final String path;

    public PhotoInfo(String path) { this.path = path; }

    public String getPath() { return path; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(path); }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) { return new PhotoInfo(source.readString()); }

        @Override
        public PhotoInfo[] newArray(int size) { return new PhotoInfo[size]; }
    };
}
