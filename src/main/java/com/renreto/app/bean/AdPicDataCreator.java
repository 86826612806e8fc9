/*
 * Rebuilds AdPicData from a parcel through its protected constructor, which is reachable from this
 * package, and allocates typed arrays.
 */
package com.renreto.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AdPicDataCreator implements Parcelable.Creator<AdPicData> {

    @Override
    public AdPicData createFromParcel(Parcel source) {
        return new AdPicData(source);
    }

    @Override
    public AdPicData[] newArray(int size) {
        return new AdPicData[size];
    }
}
