package com.samsung.voicecontroller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a client of the voice service; it crosses the binder in registerClient, and the
 * service tells clients apart by name.
 */
public class ClientInfo implements Parcelable {

    private final String mClientName;

    public ClientInfo(String clientName) {
        mClientName = clientName;
    }

    public String getClientName() {
        return mClientName;
    }

    @Override
    public String toString() {
        return "ClientInfo[" + mClientName + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClientName);
    }

    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in.readString());
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
