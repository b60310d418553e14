/*
 * Maps two non-null Object arguments to a non-null Object result, possibly throwing Exception.
 */
package rx.functions;

import io.reactivex.annotations.NonNull;

public interface BiFunction {
    @NonNull
    Object apply(@NonNull Object first, @NonNull Object second) throws Exception;
}
