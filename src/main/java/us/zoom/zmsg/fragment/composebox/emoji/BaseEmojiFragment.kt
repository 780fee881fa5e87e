/*
 * Base fragment for emoji panel tabs that stores a click listener, session id, messenger instance
 * and search query for subclasses to read. Subclasses react through two hooks,
 * onContentLayoutChanged and onSearchQueryChanged. A content layout change runs at once when the
 * fragment is resumed. Otherwise a one-shot lifecycle observer applies it on the next resume.
 * Search queries are lowercased and forwarded only when the fragment is resumed and the query
 * differs from the stored one.
 */
package us.zoom.zmsg.fragment.composebox.emoji

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.lang.ref.WeakReference

import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.OnClickCellListener
import us.zoom.proguard.StringUtils
import us.zoom.uicommon.fragment.ZMFragment

open class BaseEmojiFragment : ZMFragment() {
    private var onClickCellListener: OnClickCellListener? = null

    /**
     * Holds the last search query. onViewCreated seeds it from the "key" argument, or "" when that
     * argument is absent.
     */
    var query = ""

    private var zmMessengerInst: IMessengerInst? = null

    var emojiPanelConfig = TabData.EmojiPanelConfig()

    private var sessionId: String? = null

    /**
     * Clears the frame before the subclass fills it, so old views never remain beside the new
     * ones.
     */
    fun contentLayoutChanged(frameLayout: FrameLayout) {
        if (isResumed) {
            frameLayout.removeAllViews()
            onContentLayoutChanged(frameLayout)
        } else {
            // Defer the layout update until the fragment is resumed
            lifecycle.addObserver(ContentLayoutObserver(frameLayout))
        }
    }

    protected open fun onContentLayoutChanged(frameLayout: FrameLayout) {
    }

    fun getOnClickCellListener(): OnClickCellListener? {
        return onClickCellListener
    }

    fun getSessionId(): String? {
        return sessionId
    }

    fun getZmMessengerInst(): IMessengerInst? {
        return zmMessengerInst
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        query = arguments?.getString("key", null) ?: ""
    }

    /**
     * Lowercasing first means a change only in case, such as "Smile" after "smile", is ignored.
     * Queries that arrive while the fragment is not resumed are dropped rather than deferred.
     */
    fun searchQuery(query: String) {
        val s = query.lowercase()
        if (!(isResumed && !StringUtils.isSameString(s, this.query))) {
            return
        }
        this.query = s
        onSearchQueryChanged(s)
    }

    protected open fun onSearchQueryChanged(query: String) {
    }

    /**
     * set onclick cell listener.
     */
    fun setOnClickCellListener(onClickCellListener: OnClickCellListener?) {
        this.onClickCellListener = onClickCellListener
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setZmMessengerInst(zmMessengerInst: IMessengerInst?) {
        this.zmMessengerInst = zmMessengerInst
    }

    /**
     * Holds the frame weakly so a pending observer does not keep it alive. It removes itself on
     * the first resume and does nothing if the frame has already been collected.
     */
    private inner class ContentLayoutObserver(frameLayout: FrameLayout) : DefaultLifecycleObserver {
        private val layoutRef = WeakReference(frameLayout)

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            lifecycle.removeObserver(this)
            layoutRef.get()?.apply {
                removeAllViews()
                onContentLayoutChanged(this)
            }
        }
    }
}
