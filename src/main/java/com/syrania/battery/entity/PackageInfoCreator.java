/*
 * Recreates PackageInfoEntity objects from parcels and allocates typed arrays of them for the
 * framework.
 */
package com.syrania.battery.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PackageInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // The byte argument only selects the package-level constructor, which forwards to the
        // private parcel reader.
        return new PackageInfoEntity(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PackageInfoEntity[size];
    }
}
