/*
 * Callback consuming a primitive long without boxing; it may throw any Exception.
 */
package rx.functions;

public interface LongConsumer {
    void accept(long value) throws Exception;
}
