// Stand-in for DCloud's WeChat payment module (a billing service, not rebuilt): confirms no payment
// and closes once created.
package io.dcloud.feature.payment.weixin

import android.app.Activity
import android.os.Bundle

open class AbsWXPayCallbackActivity : Activity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setResult(RESULT_CANCELED)
		finish()
	}
}
