// Stand-in for the media picker library's PickerMediaParameter (com.quexin.pickmedialib): what to pick.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PickerMediaParameter implements Parcelable {
    int type = MediaUtils.IMAGE;
    int max = 1;
    int min = 1;
    int requestCode;
    ArrayList<MediaModel> selected = new ArrayList<>();

    public PickerMediaParameter() {
    }

    public PickerMediaParameter picture() {
        type = MediaUtils.IMAGE;
        return this;
    }

    public PickerMediaParameter video() {
        type = MediaUtils.VIDEO;
        return this;
    }

    public PickerMediaParameter maxCount(int max) {
        this.max = Math.max(1, max);
        return this;
    }

    public PickerMediaParameter minCount(int min) {
        this.min = Math.max(0, min);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Items shown ticked when the picker opens. */
    public PickerMediaParameter selectedData(ArrayList<MediaModel> data) {
        selected = data == null ? new ArrayList<>() : new ArrayList<>(data);
        return this;
    }

    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        max = in.readInt();
        min = in.readInt();
        requestCode = in.readInt();
        selected = in.createTypedArrayList(MediaModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeInt(requestCode);
        dest.writeTypedList(selected);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) { return new PickerMediaParameter(in); }

        @Override
        public PickerMediaParameter[] newArray(int size) { return new PickerMediaParameter[size]; }
    };
}
