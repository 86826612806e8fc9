/*
 * Parcelable record for one banner entry, so instances can travel in intents and bundles.
 * writeToParcel and the Parcel constructor must handle fields in the same order. CREATOR hands
 * reconstruction to AdPicDataCreator.
 */
package com.renreto.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPicData implements Parcelable {

    public String _id;
    public String title;
    public String banner;
    public String url;
    public String city;
    public String business;
    public int type;
    public String remark;
    public String created_at;
    public int status;
    public String id;

    /**
     * The no-arg constructor leaves strings null and ints zero.
     */
    public AdPicData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.title);
        dest.writeString(this.banner);
        dest.writeString(this.url);
        dest.writeString(this.city);
        dest.writeString(this.business);
        dest.writeInt(this.type);
        dest.writeString(this.remark);
        // status is written before created_at, unlike the declaration order. The reading
        // constructor mirrors this, so any change must be made in both places.
        dest.writeInt(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.id);
    }

    protected AdPicData(Parcel in) {
        this._id = in.readString();
        this.title = in.readString();
        this.banner = in.readString();
        this.url = in.readString();
        this.city = in.readString();
        this.business = in.readString();
        this.type = in.readInt();
        this.remark = in.readString();
        this.status = in.readInt();
        this.created_at = in.readString();
        this.id = in.readString();
    }

    public static final Creator<AdPicData> CREATOR = new AdPicDataCreator();
}
