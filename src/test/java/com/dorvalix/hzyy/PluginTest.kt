package com.dorvalix.hzyy

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowLog
import uts.sdk.modules.xtfUmeng.*
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

/** Umeng's SDK keeps its state in statics, once per process: each test gets a sandbox of its own. */
class SandboxPerTestRunner(type: Class<*>) : RobolectricTestRunner(type) {
	override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
		InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(method.name).build()
}

/** Jobs 1–12 through the `*ByJs` functions, on Umeng's SDK. */
@RunWith(SandboxPerTestRunner::class)
class PluginTest {
	private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

	private fun start() {
		UMConfigure.setLogEnabled(true)
		UMsubmitPolicyGrantResultByJs(true)
		initUMByJs("5f0000000000000000000001", "test")
	}

	/** Waits up to 10 s for done: the SDK works on a thread of its own. */
	private fun until(done: () -> Boolean) {
		val end = System.currentTimeMillis() + 10_000
		while (!done()) {
			assertTrue("timed out", System.currentTimeMillis() < end)
			Thread.sleep(50)
		}
	}

	private fun log(text: String) = ShadowLog.getLogsForTag("MobclickAgent").lastOrNull { text in it.msg }?.msg

	/** The SDK's record that holds text, once it is logged. */
	private fun record(text: String): String {
		until { log(text) != null }
		return log(text)!!
	}

	private fun signIn(id: String) {
		UMonProfileSignInByJs(id)
		record("\"puid\":\"$id\"")
	}

	@Test
	fun consent() {
		UMsubmitPolicyGrantResultByJs(true)
		until { prefs("um_policy_grant").getInt("policyGrantResult", 0) == 1 }
	}

	@Test
	fun init() {
		start()
		assertEquals("5f0000000000000000000001", UMConfigure.sAppkey)
		assertEquals("test", UMConfigure.sChannel)
		assertEquals(MobclickAgent.PageMode.MANUAL, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION)
		assertEquals("test", prefs("umeng_common_config").getString("channel", null))
	}

	@Test
	fun pageTracking() {
		start()
		signIn("u1")
		UMonPageStartByJs("home")
		UMonPageEndByJs("home")
		Thread.sleep(1000)
		// Process end records the pages, closing those still open: the duration shows that the page was ended.
		UMonKillProcessByJs()
		UMonProfileSignInByJs("u2")
		val duration = Regex("\"page_name\":\"home\",\"duration\":(\\d+)").find(record("\"page_name\""))!!.groupValues[1]
		assertTrue(duration, duration.toLong() < 1000)
	}

	/** Values past key's length are dropped and a repeated key keeps its last value, in both functions. */
	@Test
	fun events() {
		start()
		UMonEventByJs("buy", _uA("item", "n", "item"), _uA("apple", "2", "pear", "dropped"))
		UMonEventObjectByJs("share", _uA("to", "to"), _uA("all", "friends", "dropped"))
		UMonProfileSignInByJs("u1")
		val ekv = record("\"ekv\"")
		for (pair in listOf("\"id\":\"buy\"", "\"n\":\"2\"", "\"item\":\"pear\"", "\"id\":\"share\"", "\"to\":\"friends\"")) assertTrue(ekv, pair in ekv)
		for (value in listOf("apple", "all", "dropped")) assertFalse(ekv, value in ekv)
	}

	@Test
	fun account() {
		start()
		UMonProfileSignInsByJs("WX", "u1")
		record("{\"provider\":\"WX\",\"puid\":\"u1\"}")
		UMonProfileSignOffByJs()
		record("\"end_time\"")
		UMonProfileSignInByJs("u2")
		record("{\"provider\":\"_adhoc\",\"puid\":\"u2\"}")
	}

	@Test
	fun userProfile() {
		start()
		signIn("u1")
		UMuserProfileMobileByJs("13800000000")
		UMuserProfileEMailByJs("u1@example.com")
		UMuserProfileByJs("level", "3")
		UMonProfileSignOffByJs()
		val up = record("\"up\"")
		for (value in listOf("13800000000", "u1@example.com", "\"level\":\"3\"")) assertTrue(up, value in up)
	}

	@Test
	fun collectionSwitches() {
		UMenableImsiCollectionByJs(false)
		UMenableIccidCollectionByJs(false)
		UMenableImeiCollectionByJs(false)
		UMenableWiFiMacCollectionByJs(false)
		assertFalse(UMConfigure.shouldCollectImsi() || UMConfigure.shouldCollectIccid() || UMConfigure.shouldCollectImei() || UMConfigure.shouldCollectWifiMac())
	}

	/** Without a maker's identifier service the JS callback gets "", and a second call reuses the cached wrapper. */
	@Test
	fun oaid() {
		start()
		val received = LinkedBlockingQueue<Any?>()
		val callback = UTSCallback { received.add(it[0]) }
		onUMgetOaidByJs(callback)
		assertEquals("", received.poll(10, SECONDS))
		val wrapper = callback.fnJS
		onUMgetOaidByJs(callback)
		assertEquals("", received.poll(10, SECONDS))
		assertSame(wrapper, callback.fnJS)
	}

	/** UMID throws, and Android ID and test-device info give "", while the SDK holds none. */
	@Test
	fun identifiers() {
		start()
		assertThrows(NullPointerException::class.java) { getUMIDStringByJs() }
		assertEquals("", getAndroidIdByJs())
		assertEquals(listOf("", ""), getTestDeviceInfoByJs())
	}

	@Test
	fun killProcess() {
		start()
		signIn("u1")
		assertEquals(0L, prefs("umeng_general_config").getLong("session_end_time", -1))
		UMonKillProcessByJs()
		until { prefs("umeng_general_config").getLong("session_end_time", 0) > 0 }
	}
}
