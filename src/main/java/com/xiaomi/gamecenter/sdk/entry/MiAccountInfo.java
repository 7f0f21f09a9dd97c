/*
 * Holds a signed-in account's user id, nickname and session id, and carries them through Android
 * parcels as a Parcelable.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in game-centre account: its user id, nickname and session id. */
public class MiAccountInfo implements Parcelable {
    private final String uid;
    private final String nikename;
    private final String sessionId;

    public MiAccountInfo(String uid, String nikename, String sessionId) {
        this.uid = uid;
        this.nikename = nikename;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getNikename() {
        return nikename;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order uid, nikename, sessionId; createFromParcel reads three
        // strings back in that same order, so the two methods must change together.
        dest.writeString(uid);
        dest.writeString(nikename);
        dest.writeString(sessionId);
    }

    public static final Creator<MiAccountInfo> CREATOR = new Creator<MiAccountInfo>() {
        @Override
        public MiAccountInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land in uid, nikename and
            // sessionId, in the order they were written.
            return new MiAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MiAccountInfo[] newArray(int size) {
            return new MiAccountInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the session id, so a logged account does not show it.
        return "MiAccountInfo{uid=" + uid + ", nikename=" + nikename + "}";
    }
}
