/*
 * Shows a dialog whose single TextView displays the string from messageResId, or
 * R.string.must_tips when it is unset. Views looked up by id are cached until the dialog's view is
 * destroyed.
 */
package com.weather.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.xy.weather.kimmai.R

class MessageDialogFragment : DialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the view is created; it is a plain
     * field and is not kept in the arguments bundle.
     */
    var messageResId: Int? = null

    val viewCache = mutableMapOf<Int, android.view.View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.message_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(R.id.tvMessage).apply {
            this as TextView
            this.text = getString(messageResId ?: R.string.must_tips)
        }
    }

    /**
     * Returns the cached view if there is one, otherwise searches the current view and caches only
     * a found view; before the view exists it returns null.
     */
    fun findCachedView(resId: Int): android.view.View? {
        return viewCache[resId] ?: view?.findViewById<android.view.View>(resId)?.also { foundView ->
            viewCache[resId] = foundView
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Emptying the cache stops it from holding views of the destroyed layout, so a new view gets
     * fresh lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
