package com.obvalia.gray.abtest;

/**
 * Gets an experiment's variant: at once when it is known, or later when the config arrives.
 */
public interface IABTestValueGetter {
    void onSuccess(String key, String variant, String extraInfo);

    void onError(String key);

    void onLaterSuccess(String key, String variant, String extraInfo);

    void onLaterError(String key);
}
