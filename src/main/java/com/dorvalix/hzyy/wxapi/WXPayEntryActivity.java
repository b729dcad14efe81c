/*
 * Empty subclass that takes WeChat payment callbacks, relying on inherited behaviour.
 */
package com.dorvalix.hzyy.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
