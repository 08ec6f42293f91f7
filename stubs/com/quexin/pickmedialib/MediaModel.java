// Stand-in for the media picker library's MediaModel (com.quexin.pickmedialib): one picked or found file.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class MediaModel implements Parcelable {
    String name;
    String path;
    long duration; // ms
    int width;
    int height;

    public MediaModel() {
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getDuration() { return duration; }

    /** Accepts "hh:mm:ss", "mm:ss" or plain milliseconds; anything else gives 0. */
    public void setDuration(String text) {
        long ms = 0;
        try {
            if (text != null && text.contains(":")) {
                for (String part : text.trim().split(":")) ms = ms * 60 + Long.parseLong(part.trim());
                ms *= 1000;
            } else if (text != null) {
                ms = Long.parseLong(text.trim());
            }
        } catch (NumberFormatException e) {
            ms = 0;
        }
        duration = ms;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** Duration as "mm:ss", or "h:mm:ss" from one hour on. */
    public String getTimeText() {
        long s = duration / 1000;
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    protected MediaModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) { return new MediaModel(in); }

        @Override
        public MediaModel[] newArray(int size) { return new MediaModel[size]; }
    };
}
