/*
 * Combines the subscriber and publisher contracts in one interface, so one object can receive
 * event callbacks and also accept subscribers of its own.
 */
package reactive;

import org.reactivestreams.Subscription;

/**
 * 三个接口: Subscriber, Publisher, Subject
 */

public interface Subject extends Subscriber, Publisher{
    @Override
    void subscribe(Subscriber subscriber);

    @Override
    void onError(Throwable throwable);

    @Override
    void onComplete();

    @Override
    void onNext(Object object);

    @Override
    void onSubscribe(Subscription subscription);
}
