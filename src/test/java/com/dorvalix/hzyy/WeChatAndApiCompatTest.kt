/*
 * Checks, under Robolectric, that the manifest declares both WeChat callback activities as
 * exported with the translucent theme, and that each one closes itself when launched. It also
 * checks that each ApiCompatHelper wrapper hands its argument through to the platform unchanged.
 * The wrappers covered are EXIF reading from a stream, the preferred colour space for decoding, a
 * permission request through a fragment, and the custom insertion action-mode callback. Each test
 * builds its own objects, so they share no state and can run in any order.
 */
package com.dorvalix.hzyy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.media.ExifInterface
import android.view.ActionMode
import com.hjq.permissions.PermissionFragment
import com.syraria.ApiCompatHelper
import io.dcloud.common.core.ui.keyboard.DCEditText
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Jobs 13–18: the WeChat callbacks and ApiCompatHelper. */
@RunWith(RobolectricTestRunner::class)
class WeChatAndApiCompatTest {
	@Test
	fun weChatCallbacksResolveAndClose() {
		for (name in listOf("WXEntryActivity", "WXPayEntryActivity")) {
			val intent = Intent().setClassName("com.dorvalix.hzyy", "com.dorvalix.hzyy.wxapi.$name")
			// resolveActivity gives null when the manifest lacks the activity, so the !! fails the
			// test right there.
			val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
			// Another app can start the activity only if it is exported.
			assertTrue(info.exported)
			assertEquals(R.style.DCloudTranslucentTheme, info.theme)
			@Suppress("UNCHECKED_CAST")
			val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
			// Right after setup, isFinishing is true only if finish() ran during creation.
			assertTrue(activity.isFinishing)
		}
	}

	@Test
	fun exifFromStream() {
		val exif = ApiCompatHelper.newExifInterface(javaClass.getResourceAsStream("/exif.jpg"))
		// The /exif.jpg test resource must carry Make "Hzyy" and a 90-degree rotation; if the tag
		// is missing, the 0 default fails the check.
		assertEquals("Hzyy", exif.getAttribute(ExifInterface.TAG_MAKE))
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
	}

	@Test
	fun preferredColorSpace() {
		val options = BitmapFactory.Options()
		val displayP3 = ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
		ApiCompatHelper.setInPreferredColorSpace(options, displayP3)
		// assertSame requires the very instance passed in, not just an equal colour space.
		assertSame(displayP3, options.inPreferredColorSpace)
	}

	@Test
	fun permissionRequestReachesTheActivity() {
		val activity = Robolectric.setupActivity(Activity::class.java)
		val fragment = PermissionFragment()
		// commitNow attaches the fragment synchronously, so the request can go through its
		// activity.
		activity.fragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
		ApiCompatHelper.requestPermissions(fragment, arrayOf(Manifest.permission.CAMERA), 7)
		// This is null when nothing was started, which makes the next line throw and fail the
		// test.
		val request = shadowOf(activity).nextStartedActivityForResult
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.action)
		assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
		assertEquals(7, request.requestCode)
	}

	@Test
	fun insertionActionModeCallback() {
		// An application context is enough to build the view.
		val editText = DCEditText(RuntimeEnvironment.getApplication())
		val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionMode.Callback::class.java)) { _, _, _ -> false } as ActionMode.Callback
		ApiCompatHelper.setCustomInsertionActionModeCallback(editText, callback)
		assertSame(callback, editText.customInsertionActionModeCallback)
	}
}
