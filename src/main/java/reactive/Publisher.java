/*
 * Source side of the reactive contract, with one method for registering a subscriber.
 */
package reactive;

/**
 * 发布者的基本功能是只向订阅服务器开放以供订阅
 */

public interface Publisher {
    void subscribe(Subscriber subscriber);
}
