/*
 * Tests two non-null Object arguments for a boolean outcome, possibly throwing Exception.
 */
package rx.functions;

import io.reactivex.annotations.NonNull;

public interface BiPredicate {
    boolean test(@NonNull Object first, @NonNull Object second) throws Exception;
}
