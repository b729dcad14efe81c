// Stand-in for DCloud's DCEditText (not served): a plain EditText.
package io.dcloud.common.core.ui.keyboard

import android.content.Context
import android.widget.EditText

open class DCEditText(context: Context) : EditText(context)
