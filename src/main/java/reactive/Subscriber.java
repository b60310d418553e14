/*
 * Callback contract for a listener: it receives a Reactive Streams subscription handle, each item,
 * an error, and completion.
 */
package reactive;

import org.reactivestreams.Subscription;

/**
 * 订阅者在订阅后会持续收听发布者回传的异步消息
 */

public interface Subscriber {
    void onSubscribe(Subscription subscription);
    void onNext(Object object);
    void onError(Throwable throwable);
    void onComplete();
}
