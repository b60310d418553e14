/*
 * Callback consuming two untyped Object values with no result; it may throw Exception.
 */
package rx.functions;

public interface BiConsumer {
    void accept(Object first, Object second) throws Exception;
}
