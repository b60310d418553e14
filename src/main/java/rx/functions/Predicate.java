/*
 * Tests one non-null Object value for a boolean result, possibly throwing Exception.
 */
package rx.functions;

import io.reactivex.annotations.NonNull;

public interface Predicate {
    boolean test(@NonNull Object value) throws Exception;
}
