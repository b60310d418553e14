/*
 * Maps one non-null Object input to an Object result, possibly throwing Exception.
 */
package rx.functions;

import io.reactivex.annotations.NonNull;

public interface Function {
   Object apply(@NonNull Object input) throws Exception;
}
