// Stand-in for the uni-app runtime's io.dcloud.uts: only the members that the plug-in calls.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context

object UTSAndroid {
	/** The running application, as the runtime gives it; null when there is none. */
	fun getAppContext(): Context? = ActivityThread.currentApplication()
}

class UTSArray<E> : ArrayList<E>() {
	val length: Number get() = size
}

fun <E> _uA(vararg elements: E): UTSArray<E> = UTSArray<E>().apply { addAll(elements) }

/** A JS function handed to native code; jsFunction plays the JS side. */
class UTSCallback(private val jsFunction: (Array<out Any?>) -> Unit) {
	var fnJS: Any? = null

	fun invoke(vararg args: Any?) = jsFunction(args)
}

object console {
	fun log(vararg args: Any?) = println(args.joinToString(" "))
}
