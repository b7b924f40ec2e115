/*
 * Holds eight integer status flags covering location requests and permission, device cloud and
 * settings, service availability, RTK, and data authorization and opening, and moves them between
 * processes as a Parcelable. writeToParcel and the parcel constructor handle the fields in the
 * same fixed order, so the position of each int on the wire is what ties it to its field.
 */
package com.amap.ams.aidldefine;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationStatus implements Parcelable {
    public int selfRequestLocation;
    public int selfPermission;
    public int deviceCloud;
    public int deviceSetting;
    public int deviceServiceAvailable;
    public int deviceRtkOpen;
    public int dataAppAuth;
    public int dataOpen;

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the parcel constructor.
     */
    public static final Parcelable.Creator<LocationStatus> CREATOR = new Parcelable.Creator<LocationStatus>() {
        @Override
        public LocationStatus createFromParcel(Parcel in) {
            return new LocationStatus(in);
        }

        @Override
        public LocationStatus[] newArray(int size) {
            return new LocationStatus[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(selfRequestLocation);
        parcel.writeInt(selfPermission);
        parcel.writeInt(deviceCloud);
        parcel.writeInt(deviceSetting);
        parcel.writeInt(deviceServiceAvailable);
        parcel.writeInt(deviceRtkOpen);
        parcel.writeInt(dataAppAuth);
        parcel.writeInt(dataOpen);

    }

    /**
     * Mirrors writeToParcel field for field; inserting a field in one method but not the other
     * shifts every later value.
     */
    public LocationStatus(Parcel in) {
        selfRequestLocation = in.readInt();
        selfPermission = in.readInt();
        deviceCloud = in.readInt();
        deviceSetting = in.readInt();
        deviceServiceAvailable = in.readInt();
        deviceRtkOpen = in.readInt();
        dataAppAuth = in.readInt();
        dataOpen = in.readInt();
    }

    /**
     * Leaves every flag at zero until the caller sets it.
     */
    public LocationStatus() {

    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LocationStatus{");
        sb.append("selfRequestLocation=").append(selfRequestLocation);
        sb.append(", selfPermission=").append(selfPermission);
        sb.append(", deviceCloud=").append(deviceCloud);
        sb.append(", deviceSetting=").append(deviceSetting);
        sb.append(", deviceServiceAvailable=").append(deviceServiceAvailable);
        sb.append(", deviceRtkOpen=").append(deviceRtkOpen);
        sb.append(", dataAppAuth=").append(dataAppAuth);
        sb.append(", dataOpen=").append(dataOpen);
        sb.append('}');
        return sb.toString();
    }
}
