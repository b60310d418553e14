/*
 * Holds the parameters of one payment request. Every value is set once through the constructor and
 * only read afterwards, since the class has no setters.
 */
package cn.cydevex.web;

/**
 * 支付对象
 */
public class PayParams {
    private int payMethod;
    private int channel;
    private int payType;
    /**
     * 支付金额
     */
    private int amount;
    private String saleOrderId;
    private String hbFqNum;
    private String payContext;

    /**
     * Argument order differs from field order: payContext comes before saleOrderId and hbFqNum, so
     * callers passing the three strings must keep this order.
     */
    public PayParams(int payMethod, int channel,
                     int payType, int amount, String payContext, String saleOrderId, String hbFqNum) {
        this.payMethod = payMethod;
        this.channel = channel;
        this.payType = payType;
        this.amount = amount;
        this.payContext = payContext;
        this.saleOrderId = saleOrderId;
        this.hbFqNum = hbFqNum;
    }

    public int getAmount() {
        return amount;
    }

    public int getChannel() {
        return channel;
    }

    public String getHbFqNum() {
        return hbFqNum;
    }

    public String getPayContext() {
        return payContext;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public int getPayType() {
        return payType;
    }

    public String getSaleOrderId() {
        return saleOrderId;
    }
}
