/*
 * Carries a protobuf Push.Talk across the binder by writing its serialized bytes to a Parcel and
 * rebuilding the message from them through CREATOR.
 */
package cn.weldalor.push.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;

import jalsalix.Push;

/**
 * 实现Parcelable接口，再进行一次序列化操作，用于在AIDL传值
 */
public class TalkParcelable implements Parcelable {
    Push.Talk mData;

    public TalkParcelable(Push.Talk data) {
        mData = data;
    }

    public static final Creator<TalkParcelable> CREATOR = new Creator<TalkParcelable>() {
        @Override
        public TalkParcelable createFromParcel(Parcel in) {
            // Reads the length first to size the array, since readByteArray fills an existing
            // array whose length must equal the stored one.
            int size = in.readInt();
            byte[] data = new byte[size];
            in.readByteArray(data);
            try {
                return new TalkParcelable(Push.Talk.parseFrom(data));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            // A failed parse still yields an object, whose getData returns null.
            return new TalkParcelable(null);
        }

        @Override
        public TalkParcelable[] newArray(int size) {
            return new TalkParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Length goes before the bytes so createFromParcel can allocate the array; for a 10-byte
        // message, 10 is written and then the ten bytes.
        byte[] bytes = mData.toByteArray();
        out.writeInt(bytes.length);
        out.writeByteArray(bytes);
    }

    public Push.Talk getData() {
        return mData;
    }
}
