/*
 * Result of a log retrieval request, made Parcelable so Android can pass it through a Parcel. The
 * Parcel constructor reads errorCode, errorMessage, errorDetail and data in exactly the order
 * writeToParcel writes them. Changing one order without the other misreads every later field.
 */
package com.cynetia.solution.alc.logback;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.network.BaseResponse;
import com.cynetia.solution.network.request.BaseResult;

public class LogBackResponse extends BaseResponse<BaseResult> implements Parcelable {
    public LogBackResponse() {}

    // Parcelable support
    public static final Creator<LogBackResponse> CREATOR = new Creator<LogBackResponse>() {
        @Override
        public LogBackResponse createFromParcel(Parcel in) {
            return new LogBackResponse(in);
        }

        @Override
        public LogBackResponse[] newArray(int size) {
            return new LogBackResponse[size];
        }
    };
    public LogBackResponse(Parcel in) {
        errorCode = in.readInt();
        errorMessage = in.readString();
        errorDetail = in.readString();
        // BaseResult's own class loader is passed so the nested parcelable can be recreated.
        data = in.readParcelable(BaseResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(errorDetail);
        dest.writeParcelable(data, flags);
    }
}
