/*
 * Carries one image picked for a new post, with a selection flag, as an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle imagePath, imageId and checked in the same
 * order, and CREATOR routes unparcelling through that constructor.
 */
package com.norlavan.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *@see 发布动态（图片集合）
 */
public class ReleaseImagerBean implements Parcelable {
    public String imagePath;
    public long imageId;
    public boolean checked;

    /**
     * Leaves imagePath null and imageId 0; only the flag is set.
     */
    public ReleaseImagerBean(boolean checked) {
        this.checked = checked;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }


    public boolean isChecked() {
        return checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeLong(imageId);
        // The flag travels as a byte, 1 for true and 0 for false; the reading side treats any
        // nonzero byte as true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }


    public ReleaseImagerBean(String imagePath, long imageId) {
        this.imagePath = imagePath;
        this.imageId = imageId;
    }

    public ReleaseImagerBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public ReleaseImagerBean(Parcel in) {
        imagePath = in.readString();
        imageId = in.readLong();
        checked = in.readByte() != 0;
    }

    public static final Creator<ReleaseImagerBean> CREATOR = new Creator<ReleaseImagerBean>() {
        @Override
        public ReleaseImagerBean createFromParcel(Parcel in) {
            return new ReleaseImagerBean(in);
        }

        @Override
        public ReleaseImagerBean[] newArray(int size) {
            return new ReleaseImagerBean[size];
        }
    };
}
