package com.alvevel.base.pay.model;

/**
 * The type of the EventMessage that WeChat's pay result (a BaseResp as its data) is posted under.
 */
public enum WeiXinPayEvent {
    kWeiXinPayReturn
}
