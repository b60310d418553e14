/*
 * Callback consuming one untyped Object value with no result; it may throw Exception.
 */
package rx.functions;

public interface Consumer {
    void accept(Object value) throws Exception;
}
