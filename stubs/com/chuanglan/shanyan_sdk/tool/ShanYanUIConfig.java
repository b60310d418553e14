/*
 * Stand-in for the carrier one-key login SDK's look of its authorization page, which isn't served:
 * see OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
}
