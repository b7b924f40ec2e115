/*
 * Carries one lane-matching result between processes as an Android Parcelable: an opaque byte
 * payload plus timing, altitude, speed, bearing, accuracy, source codes and a debug string. The
 * parcel constructor, which CREATOR uses, reads the fields in exactly the order writeToParcel
 * writes them. Adding, removing or reordering a field must therefore change both methods together.
 * toString formats every field for logging.
 */
package com.amap.ams.aidldefine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class LaneMatchInfo implements Parcelable {
    /**
     * Defaults leave the payload null and the debug string empty rather than null.
     */
    public LaneMatchInfo() {
        this.updateUtcTime = 0L;
        this.tickTime = 0L;
        this.altitude = 0.0d;
        this.speed = 0.0f;
        this.bearing = 0.0f;
        this.accuracy = 0.0f;
        this.sourceType = 0;
        this.sourceSubType = 0;
        this.debugInfo = "";
    }

    /**
     * The default assignments below are overwritten by the reads that follow. Each read must match
     * the type and position of the matching write in writeToParcel, otherwise every later field is
     * misread.
     */
    public LaneMatchInfo(Parcel parcel) {
        this.updateUtcTime = 0L;
        this.tickTime = 0L;
        this.altitude = 0.0d;
        this.speed = 0.0f;
        this.bearing = 0.0f;
        this.accuracy = 0.0f;
        this.sourceType = 0;
        this.sourceSubType = 0;
        this.debugInfo = "";
        // A null array written by writeByteArray comes back as null here, so laneMatchData may be
        // null after unparceling.
        this.laneMatchData = parcel.createByteArray();
        this.updateUtcTime = parcel.readLong();
        this.tickTime = parcel.readLong();
        this.altitude = parcel.readDouble();
        this.speed = parcel.readFloat();
        this.bearing = parcel.readFloat();
        this.accuracy = parcel.readFloat();
        this.sourceType = parcel.readInt();
        this.sourceSubType = parcel.readInt();
        this.debugInfo = parcel.readString();
    }

    public byte[] laneMatchData;  // 车道匹配结果
    public long updateUtcTime;
    public long tickTime;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public int sourceType;
    public int sourceSubType;
    public String debugInfo;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<LaneMatchInfo> CREATOR = new Parcelable.Creator<LaneMatchInfo>() {
        public LaneMatchInfo createFromParcel(Parcel parcel) {
            return new LaneMatchInfo(parcel);
        }

        public LaneMatchInfo[] newArray(int size) {
            return new LaneMatchInfo[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeByteArray(this.laneMatchData);
        parcel.writeLong(this.updateUtcTime);
        parcel.writeLong(this.tickTime);
        parcel.writeDouble(this.altitude);
        parcel.writeFloat(this.speed);
        parcel.writeFloat(this.bearing);
        parcel.writeFloat(this.accuracy);
        parcel.writeInt(this.sourceType);
        parcel.writeInt(this.sourceSubType);
        parcel.writeString(this.debugInfo);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LaneMatchInfo{laneMatchData=");
        // Arrays.toString prints the payload byte by byte, or "null" when the array is absent, so
        // large payloads make long log lines.
        stringBuilder.append(Arrays.toString(this.laneMatchData));
        stringBuilder.append(", updateUtcTime=");
        stringBuilder.append(this.updateUtcTime);
        stringBuilder.append(", tickTime=");
        stringBuilder.append(this.tickTime);
        stringBuilder.append(", altitude=");
        stringBuilder.append(this.altitude);
        stringBuilder.append(", speed=");
        stringBuilder.append(this.speed);
        stringBuilder.append(", bearing=");
        stringBuilder.append(this.bearing);
        stringBuilder.append(", accuracy=");
        stringBuilder.append(this.accuracy);
        stringBuilder.append(", sourceType=");
        stringBuilder.append(this.sourceType);
        stringBuilder.append(", sourceSubType=");
        stringBuilder.append(this.sourceSubType);
        stringBuilder.append(", debugInfo=");
        stringBuilder.append(this.debugInfo);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
