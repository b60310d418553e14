package event;

/** A payment went through (Alipay answered 9000); the pay handler tells the page. */
public class PaySuccessEvent {
}
