/*
 * Two helpers built on the signed-in session and a lifecycle. resolveAutofillHint turns a hint
 * string into display text made of the session user's email, name and phone. startPulseAnimation
 * dims a text view and moves it around the four corners of its parent while the owner is started.
 */
package app.update

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garrabex.core.remote.NetworkModule
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AutofillSupport {
    fun resolveAutofillHint(raw: String?): String {
        // The trimmed, lowercased key serves only the empty/"none" check; the token loop below
        // splits the raw string.
        val key = raw?.trim()?.trim('-', ' ')?.lowercase().orEmpty()
        if (key.isEmpty() || key == "none") return ""

        val session = NetworkModule.sessionManager
        val parts = mutableListOf<String>()

        // Tokens split on comma, pipe or slash; "Email, Mobile" yields the email and phone.
        // Unknown tokens and blank session values add nothing.
        for (part in (raw ?: "").split(',', '|', '/')) {
            val token = part.trim().lowercase().replace(" ", "")
            when {
                token == "email" || token == "emailaddress" -> session.userEmail
                token == "username" || token == "name" || token == "fullname" ->
                    session.userName
                token == "phone" || token == "phonenumber" || token == "mobile" || token == "mobilenumber" ->
                    session.userPhone
                else -> null
            }?.takeIf { it.isNotBlank() }?.let(parts::add)
        }

        // distinct drops repeats such as "email|emailaddress". If nothing matched, the first
        // non-null of email, phone, name is used.
        return parts.distinct().joinToString("  •  ").ifBlank {
            session.userEmail ?: session.userPhone ?: session.userName ?: ""
        }
    }

    fun startPulseAnimation(target: TextView, owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // The block is cancelled on stop and rerun on start, so step restarts at 0 each time.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                target.post { target.alpha = 0.55f }
                var step = 0
                while (isActive) {
                    val parent = target.parent as? View
                    // Wait until the parent has been laid out.
                    if (parent == null || parent.width <= 0 || parent.height <= 0) {
                        delay(500)
                        continue
                    }
                    // coerceAtLeast(0) keeps the range from going negative when the view is larger
                    // than its parent.
                    val maxX = (parent.width - target.width).coerceAtLeast(0)
                    val maxY = (parent.height - target.height).coerceAtLeast(0)
                    // The cycle goes top-left, top-right, bottom-right, bottom-left, inset by 6%
                    // and 10%; with maxX 500, x is 30 or 470.
                    val (x, y) = when (step % 4) {
                        0 -> maxX * 0.06f to maxY * 0.10f
                        1 -> maxX * 0.94f to maxY * 0.10f
                        2 -> maxX * 0.94f to maxY * 0.90f
                        else -> maxX * 0.06f to maxY * 0.90f
                    }
                    // Translation is relative to the layout position, so subtracting left and top
                    // makes x and y positions within the parent. Each move takes 3 s, and the next
                    // step starts 8 s later.
                    target.animate()
                        .translationX(x - target.left)
                        .translationY(y - target.top)
                        .setDuration(3000)
                        .start()
                    step++
                    delay(8000)
                }
            }
        }
    }
}
