/*
 * Empty subclass that takes WeChat login callbacks, relying on inherited behaviour.
 */
package com.dorvalix.hzyy.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
