/*
 * Holds per-app details such as name, package, install time, size, pid, icon and CPU time, and
 * passes part of them between components as a Parcelable. writeToParcel and the private parcel
 * constructor must handle the fields in the same order and with the same types. icon, systemApp
 * and cpuTime are not written, so a copy read back from a parcel has null, false and 0 in those
 * fields.
 */
package com.syrania.battery.entity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfoEntity implements Parcelable {
    /**
     * The framework looks up this field to recreate instances; it delegates to PackageInfoCreator.
     */
    public static final Parcelable.Creator<PackageInfoEntity> CREATOR = new PackageInfoCreator();
    private ApplicationInfo applicationInfo;
    private String appName;
    private String packageName;
    private long installTime;
    private boolean selected;
    private Integer pid;
    private long size;
    private float percent;
    private Drawable icon;
    private boolean systemApp;
    private long cpuTime;

    /**
     * The byte argument is ignored; this package-level entry lets PackageInfoCreator reach the
     * private parcel constructor.
     */
    PackageInfoEntity(Parcel parcel, byte unused) {
        this(parcel);
    }

    public final float getPercent() {
        return this.percent;
    }

    public final void setPercent(float percent) {
        this.percent = percent;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setPid(Integer pid) {
        this.pid = pid;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final void setAppName(String name) {
        this.appName = name;
    }

    public final void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public final boolean isSystemApp() {
        return this.systemApp;
    }

    public final void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    /**
     * utime + stime of the app's running process, in clock ticks.
     */
    public final long getCpuTime() {
        return this.cpuTime;
    }

    public final void setCpuTime(long cpuTime) {
        this.cpuTime = cpuTime;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the private constructor exactly, or every
        // later field is read from the wrong bytes.
        dest.writeParcelable(this.applicationInfo, 0);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeLong(this.installTime);
        // writeValue stores the boxed flag with a type tag; the reader casts the returned Boolean
        // back.
        dest.writeValue(this.selected);
        // pid is unboxed here, so it must be set before the entity is parcelled.
        dest.writeInt(this.pid);
        dest.writeLong(this.size);
        dest.writeFloat(this.percent);
    }

    private PackageInfoEntity(Parcel parcel) {
        // ApplicationInfo's class loader is passed so the nested parcelable can be instantiated.
        this.applicationInfo = parcel.readParcelable(ApplicationInfo.class.getClassLoader());
        this.appName = parcel.readString();
        this.packageName = parcel.readString();
        this.installTime = parcel.readLong();
        this.selected = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // The pid read back is always non-null, even if the sender's value was a default.
        this.pid = parcel.readInt();
        this.size = parcel.readLong();
        this.percent = parcel.readFloat();
    }

    public PackageInfoEntity() {
    }
}
