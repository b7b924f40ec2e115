package com.cynetia.solution.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The raw "Data" text of a server answer.
 */
public class BaseResult implements Parcelable {
    public String content;

    public BaseResult(String content) {
        this.content = content;
    }

    public static final Creator<BaseResult> CREATOR = new Creator<BaseResult>() {
        @Override
        public BaseResult createFromParcel(Parcel in) {
            return new BaseResult(in.readString());
        }

        @Override
        public BaseResult[] newArray(int size) {
            return new BaseResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }
}
