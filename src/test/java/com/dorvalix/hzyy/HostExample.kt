/*
 * Runs the plug-in's JS-facing functions in the order a page would call them, then opens the two
 * WeChat callback activities, then calls each ApiCompatHelper wrapper, printing every result
 * instead of asserting it. Consent and init come before any tracking call, and the sign-in comes
 * before the profile calls. The whole run shares one process, so the SDK's static state carries
 * from call to call. The sleeps let the SDK's worker thread log its records before the next step
 * reads or ends them.
 */
package com.dorvalix.hzyy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.view.ActionMode
import com.hjq.permissions.PermissionFragment
import com.syraria.ApiCompatHelper
import com.umeng.commonsdk.UMConfigure
import io.dcloud.common.core.ui.keyboard.DCEditText
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import uts.sdk.modules.xtfUmeng.*
import java.lang.reflect.Proxy

/** Plays the hosts: the uni-app JS side, WeChat and the app's runtime. Run: mvn -q test -Dtest=HostExample */
@RunWith(RobolectricTestRunner::class)
class HostExample {
	@Test
	fun run() {
		// Routes Android log output to the console, so the SDK records enabled on the next line
		// show up.
		ShadowLog.stream = System.out
		UMConfigure.setLogEnabled(true)

		println("== uni-app JS side")
		UMsubmitPolicyGrantResultByJs(true)
		initUMByJs("5f0000000000000000000001", "example")
		UMonPageStartByJs("home")
		// Keys and values pair by position, so "item" gets "apple" and "n" gets "2".
		UMonEventByJs("buy", _uA("item", "n"), _uA("apple", "2"))
		UMonEventObjectByJs("share", _uA("to"), _uA("friends"))
		UMonPageEndByJs("home")
		UMonProfileSignInsByJs("WX", "u1")
		Thread.sleep(1000) // the SDK records on a thread of its own
		UMuserProfileMobileByJs("13800000000")
		UMuserProfileEMailByJs("u1@example.com")
		UMuserProfileByJs("level", "3")
		UMenableImsiCollectionByJs(false)
		UMenableIccidCollectionByJs(false)
		UMenableImeiCollectionByJs(false)
		UMenableWiFiMacCollectionByJs(false)
		// Without a maker's identifier service, the OAID printed here is "".
		onUMgetOaidByJs(UTSCallback { println("OAID: \"${it[0]}\"") })
		// The UMID call throws NullPointerException while the SDK holds none, so it is caught to
		// let the run go on.
		try {
			println("UMID: " + getUMIDStringByJs())
		} catch (e: Exception) {
			println("UMID: $e")
		}
		println("Android ID: \"${getAndroidIdByJs()}\"")
		println("test device: ${getTestDeviceInfoByJs()}")
		UMonProfileSignOffByJs()
		// Gives the worker thread time to record the sign-off before process end.
		Thread.sleep(3000)
		UMonKillProcessByJs()
		Thread.sleep(500)
		// Mode 0 is private mode. Because the default is 0, a printed 0 means process end has not
		// saved its time yet.
		val general = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_general_config", 0)
		println("process end saved, session_end_time: ${general.getLong("session_end_time", 0)}")

		println("== WeChat")
		for (name in listOf("WXEntryActivity", "WXPayEntryActivity")) {
			val intent = Intent().setClassName("com.dorvalix.hzyy", "com.dorvalix.hzyy.wxapi.$name")
			// Class.forName returns Class<*>, so the cast to Activity is unchecked.
			@Suppress("UNCHECKED_CAST")
			val type = Class.forName(intent.component!!.className) as Class<Activity>
			// setup() runs the lifecycle through resume, and isFinishing shows whether the
			// activity closed itself on the way.
			println("$name opened; closed: ${Robolectric.buildActivity(type, intent).setup().get().isFinishing}")
		}

		println("== app runtime")
		val exif = ApiCompatHelper.newExifInterface(javaClass.getResourceAsStream("/exif.jpg"))
		println("EXIF Make: ${exif.getAttribute("Make")}, Orientation: ${exif.getAttribute("Orientation")}")
		val options = BitmapFactory.Options()
		ApiCompatHelper.setInPreferredColorSpace(options, ColorSpace.get(ColorSpace.Named.DISPLAY_P3))
		println("colour space: ${options.inPreferredColorSpace.name}")
		val activity = Robolectric.setupActivity(Activity::class.java)
		val fragment = PermissionFragment()
		// commitNow attaches the fragment at once, so the request below has an activity to go
		// through.
		activity.fragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
		ApiCompatHelper.requestPermissions(fragment, arrayOf(Manifest.permission.CAMERA), 7)
		// Robolectric records a permission request as an activity started for result, carrying
		// request code 7.
		val request = shadowOf(activity).nextStartedActivityForResult
		println("permission request: ${request.intent.action} ${request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList()} code ${request.requestCode}")
		val editText = DCEditText(activity)
		// A proxy that answers false to every call on the callback interface.
		val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionMode.Callback::class.java)) { _, _, _ -> false } as ActionMode.Callback
		ApiCompatHelper.setCustomInsertionActionModeCallback(editText, callback)
		println("insertion callback set: ${editText.customInsertionActionModeCallback === callback}")
	}
}
