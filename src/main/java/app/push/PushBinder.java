/*
 * Declares the two push calls that PushBinderManager forwards to an implementation.
 */
package app.push;

public interface PushBinder {
    void setPushToken(String token);
    void checkBind();
}
