/*
 * Wraps a protobuf Push.Talk so it can pass through AIDL as a Parcelable. writeToParcel serializes
 * it to a length-prefixed byte array, and CREATOR parses that array back into a new wrapper.
 */
package cn.weldalor.push.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;

import jalsalix.Push;

/**
 * 用于封装传递 Push.Talk，便于 aidl
 */
public class TalkParcel implements Parcelable {
    /**
     * Null only after a failed parse in CREATOR.
     */
    Push.Talk mData;

    /**
     * 构造
     */
    public TalkParcel(Push.Talk data) {
        mData = data;
    }

    public static final Creator<TalkParcel> CREATOR = new Creator<TalkParcel>() {
        @Override
        public TalkParcel createFromParcel(Parcel parcel) {
            // Reads fields in the same order writeToParcel writes them: first the length, which
            // sizes the buffer, then the bytes.
            int len = parcel.readInt();
            byte[] byteArray = new byte[len];
            parcel.readByteArray(byteArray);
            try {
                return new TalkParcel(Push.Talk.parseFrom(byteArray));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // Malformed bytes still yield a wrapper, but its getData then returns null.
                return new TalkParcel(null);
            }
        }

        @Override
        public TalkParcel[] newArray(int size) {
            return new TalkParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] byteArray = mData.toByteArray();
        parcel.writeInt(byteArray.length);
        parcel.writeByteArray(byteArray);
    }

    public Push.Talk getData() {
        return mData;
    }
}
