/*
 * Exposes the Umeng analytics SDK to a JS layer running on UTS Android. Each feature is a
 * function-typed val that calls MobclickAgent, UMConfigure or DeviceConfig, mostly with the
 * context from UTSAndroid.getAppContext(), and a matching ByJs function forwards to it. initUM
 * must run before the tracking calls, because it pre-initialises, initialises and sets page mode
 * in that order. Event helpers turn parallel key and value arrays into a map. The OAID comes back
 * asynchronously through a listener, and the device-info reads fall back to empty strings on any
 * failure.
 */
package uts.sdk.modules.xtfUmeng

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener
import com.umeng.commonsdk.statistics.common.DeviceConfig

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import io.dcloud.uts.console

/************** 预初始化 **********/
/**
 * @method 进行预初始化
 * @param appKey 在友盟平台申请的app key
 * @param channel app的渠道
 */
val preUMInit: (appKey: String, channel: String) -> Unit = fun(appKey: String, channel: String) {
	// The !! makes this throw a NullPointerException when no app context is available yet.
	UMConfigure.preInit(UTSAndroid.getAppContext()!!, appKey, channel)
}

/**************主进程初始化***********/
val initUM: (key: String, channel: String) -> Unit = fun(key: String, channel: String) {
	//预初始化
	preUMInit(key, channel)
	// Runs after preInit inside the same call, so callers only need initUM; the device type is
	// fixed to phone.
	UMConfigure.init(UTSAndroid.getAppContext()!!, key, channel, UMConfigure.DEVICE_TYPE_PHONE, "")
	// In manual mode, pages are tracked through explicit UMonPageStart and UMonPageEnd pairs with
	// matching view names.
	MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
	// Applied after init, so the setting is in place before any events are sent.
	UMConfigure.setProcessEvent(true)
}

/************ 进程结束 *************/
val UMonKillProcess: () -> Unit = fun() {
	// Meant to run just before the app ends its own process, so the SDK can record the session
	// end.
	MobclickAgent.onKillProcess(UTSAndroid.getAppContext()!!)
}

/*************** Core*************/
val UMonProfileSignIn: (ID: String) -> Unit = fun(ID: String) {
	MobclickAgent.onProfileSignIn(ID)
}

/*************Core*************/
val UMonProfileSignIns: (Provider: String, ID: String) -> Unit = fun(Provider: String, ID: String) {
	// Same as UMonProfileSignIn, but also names the account provider.
	MobclickAgent.onProfileSignIn(Provider, ID)
}

/***********Core*************/
val UMonProfileSignOff: () -> Unit = fun() {
	MobclickAgent.onProfileSignOff()
}

/************Core************/
val UMuserProfileMobile: (mobile: String) -> Unit = fun(mobile: String) {
	MobclickAgent.userProfileMobile(mobile)
}

/************Core************/
val UMuserProfileEMail: (email: String) -> Unit = fun(email: String) {
	MobclickAgent.userProfileEMail(email)
}

/***********Core*************/
val UMuserProfile: (key: String, value: String) -> Unit = fun(key: String, value: String) {
	MobclickAgent.userProfile(key, value)
}

/********* 手动模式 ************/
val UMonPageStart: (viewName: String) -> Unit = fun(viewName: String) {
	MobclickAgent.onPageStart(viewName)
}

/***********Core*************/
val UMonPageEnd: (viewName: String) -> Unit = fun(viewName: String) {
	MobclickAgent.onPageEnd(viewName)
}

/***********Core*************/
val UMonEventObject: (eventID: String, key: UTSArray<String>, value: UTSArray<String>) -> Unit = fun(eventID: String, key: UTSArray<String>, value: UTSArray<String>) {
	val map: MutableMap<String, String> = mutableMapOf()
	// Only key drives the loop, so value needs at least as many entries, and extra values are
	// ignored. A repeated key keeps its last value: keys [a, a] with values [1, 2] give {a=2}.
	for (i in 0 until key.length.toInt()) {
		map[key[i]] = value[i]
	}
	// onEventObject takes a Java Map<String, Object>: only the read-only Map from toMap fits it.
	MobclickAgent.onEventObject(UTSAndroid.getAppContext()!!, eventID, map.toMap())
}

/** UMonEvent 与 UMonEventObject 参数保持一致
 */
val UMonEvent: (eventID: String, key: UTSArray<String>, value: UTSArray<String>) -> Unit = fun(eventID: String, key: UTSArray<String>, value: UTSArray<String>) {
	val map: MutableMap<String, String> = mutableMapOf()
	for (i in 0 until key.length.toInt()) {
		map[key[i]] = value[i]
	}
	// Unlike UMonEventObject, this passes the mutable map straight to onEvent.
	MobclickAgent.onEvent(UTSAndroid.getAppContext()!!, eventID, map)
}

/***********Core**************/
val UMsubmitPolicyGrantResult: (flag: Boolean) -> Unit = fun(flag: Boolean) {
	// Reports the user's answer to the privacy policy to the SDK.
	UMConfigure.submitPolicyGrantResult(UTSAndroid.getAppContext()!!, flag)
}

/***********Core*************/
val UMenableImsiCollection: (flag: Boolean) -> Unit = fun(flag: Boolean) {
	// This and the next three toggles each switch one kind of device identifier collection on or
	// off.
	UMConfigure.enableImsiCollection(flag)
}

/***********Core*************/
val UMenableIccidCollection: (flag: Boolean) -> Unit = fun(flag: Boolean) {
	UMConfigure.enableIccidCollection(flag)
}

/**********Core*************/
val UMenableImeiCollection: (flag: Boolean) -> Unit = fun(flag: Boolean) {
	UMConfigure.enableImeiCollection(flag)
}

/***********Core*************/
val UMenableWiFiMacCollection: (flag: Boolean) -> Unit = fun(flag: Boolean) {
	UMConfigure.enableWiFiMacCollection(flag)
}

/************* Core*************/
val onUMgetOaid: (callback: (oaid: String) -> Unit) -> Unit = fun(callback: (oaid: String) -> Unit) {
	// Returns at once; the OAID arrives later through the listener, which forwards it to callback.
	UMConfigure.getOaid(UTSAndroid.getAppContext()!!, MyOnGetOaidListener(callback))
}

val getUMIDString: () -> String = fun(): String {
	// The value is logged first, then the !! throws if the SDK returned null.
	var UMID = UMConfigure.getUMIDString(UTSAndroid.getAppContext()!!)
	console.log(UMID)
	return UMID!!
}

/**
 * 测试设备信息
 */
val getTestDeviceInfo: () -> UTSArray<String> = fun(): UTSArray<String> {
	// Both slots start as empty strings, so a failure keeps whatever is already filled. If getMac
	// throws, index 0 keeps the device id and index 1 stays "".
	var ret: UTSArray<String> = _uA("", "")
	try {
		ret[0] = DeviceConfig.getDeviceIdForGeneral(UTSAndroid.getAppContext()!!)
		ret[1] = DeviceConfig.getMac(UTSAndroid.getAppContext()!!)
	} catch (e: Throwable) {
		// 获取失败时保留空字符串
	}
	return ret
}

val getAndroidId: () -> String = fun(): String {
	try {
		// The !! is inside the try, so a missing context also yields "".
		return DeviceConfig.getAndroidId(UTSAndroid.getAppContext()!!)
	} catch (e: Throwable) {
		return ""
	}
}

/**
 * Adapts a Kotlin function to the SDK's OnGetOaidListener interface.
 */
open class MyOnGetOaidListener(private val callback: (oaid: String) -> Unit) : OnGetOaidListener {
	override fun onGetOaid(oaid: String?) {
		// Passes the OAID to the callback, or "" when the device gives none.
		callback(oaid ?: "")
	}
}

/**
 * The ByJs functions below are plain functions that forward to the vals above and return their
 * results unchanged.
 */
fun initUMByJs(key: String, channel: String) {
	return initUM(key, channel)
}

/**

************核心**************/
fun UMonKillProcessByJs() {
	return UMonKillProcess()
}

fun UMonProfileSignInByJs(ID: String) {
	return UMonProfileSignIn(ID)
}

fun UMonProfileSignInsByJs(Provider: String, ID: String) {
	return UMonProfileSignIns(Provider, ID)
}

fun UMonProfileSignOffByJs() {
	return UMonProfileSignOff()
}

fun UMuserProfileMobileByJs(mobile: String) {
	return UMuserProfileMobile(mobile)
}

fun UMuserProfileEMailByJs(email: String) {
	return UMuserProfileEMail(email)
}

fun UMuserProfileByJs(key: String, value: String) {
	return UMuserProfile(key, value)
}

fun UMonPageStartByJs(viewName: String) {
	return UMonPageStart(viewName)
}

/*************核心*************/
fun UMonPageEndByJs(viewName: String) {
	return UMonPageEnd(viewName)
}

fun UMonEventObjectByJs(eventID: String, key: UTSArray<String>, value: UTSArray<String>) {
	return UMonEventObject(eventID, key, value)
}

fun UMonEventByJs(eventID: String, key: UTSArray<String>, value: UTSArray<String>) {
	return UMonEvent(eventID, key, value)
}

/*************核心*************/
fun UMsubmitPolicyGrantResultByJs(flag: Boolean) {
	return UMsubmitPolicyGrantResult(flag)
}

fun UMenableImsiCollectionByJs(flag: Boolean) {
	return UMenableImsiCollection(flag)
}

fun UMenableIccidCollectionByJs(flag: Boolean) {
	return UMenableIccidCollection(flag)
}

fun UMenableImeiCollectionByJs(flag: Boolean) {
	return UMenableImeiCollection(flag)
}

fun UMenableWiFiMacCollectionByJs(flag: Boolean) {
	return UMenableWiFiMacCollection(flag)
}

/*************核心*************/
fun onUMgetOaidByJs(callback: UTSCallback) {
	// 首次调用时把 JS 回调包装成原生函数并缓存
	if (callback.fnJS == null) {
		callback.fnJS = fun(oaid: String) {
			callback.invoke(oaid)
		}
	}
	// fnJS holds the wrapper stored above, so the cast gives back the function type onUMgetOaid
	// expects.
	@Suppress("UNCHECKED_CAST")
	return onUMgetOaid(callback.fnJS as (oaid: String) -> Unit)
}

fun getUMIDStringByJs(): String {
	return getUMIDString()
}

/**
 * Returns the two-element array [device id, MAC]; a slot whose read failed holds "".
 */
fun getTestDeviceInfoByJs(): UTSArray<String> {
	return getTestDeviceInfo()
}

/**
 * Returns "" when the Android ID cannot be read.
 */
fun getAndroidIdByJs(): String {
	return getAndroidId()
}
