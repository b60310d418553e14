/*
 * Holds one rank entry read from JSON: parse copies the bussid, score and number keys into fields,
 * and the getters return them afterwards.
 */
package cn.weldalor.im.base;

import java.io.Serializable;

import org.json.JSONObject;

public class ClassRankInfo implements Serializable {


    /**
     * A null object leaves all three fields unchanged; a missing key becomes 0.
     */
    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }

        mBussId = object.optLong("bussid");
        mScore = object.optLong("score");
        mRankNumber = object.optInt("number");
    }

    public long getBussisId() {
        return mBussId;
    }

    public long getScore() {
        return mScore;
    }

    public int getRankNumber() {
        return mRankNumber;
    }

    private long mBussId;
    private long mScore;
    private int mRankNumber;

}
