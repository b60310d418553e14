/*
 * Holds a top-up amount and reward, both stored in hundredths and returned as whole units.
 */
package com.alvevel.base.pay.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TopUpConfig implements Serializable {

    private int mAmount;
    private int mReward;

    public TopUpConfig(int amount, int reward) {
        mAmount = amount;
        mReward = reward;
    }

    public int amount() {
        // Integer division truncates: a stored 1999 returns 19.
        return mAmount / 100;
    }

    public TopUpConfig parse(JSONObject object) {
        // A missing key gives 0 through optInt. parse overwrites this object and returns it.
        mAmount = object.optInt("amount");
        mReward = object.optInt("reward");
        return this;
    }

    public int reward() {
        return mReward / 100;
    }
}
