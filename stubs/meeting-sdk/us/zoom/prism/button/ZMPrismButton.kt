// Stands in for a missing part of the meeting SDK: the Prism button, on Material's button.
package us.zoom.prism.button

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

open class ZMPrismButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs)
