/*
 * Base for the live UI's dialogs. onCreateView inflates getLayoutId and hands the fragment's
 * arguments to init. onStart passes the dialog window's attributes through setWindowParams and
 * writes them back. Subclasses supply the layout and init, and override hasWindowAnim or
 * setWindowParams to change the window.
 */
package com.baijiayun.liveuibase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A dialog of the live UI: shows the layout of [getLayoutId], and lets the subclass set its
 * window's size and place in [setWindowParams] when it starts.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    /**
     * Called once the layout is inflated, with the fragment's arguments.
     */
    abstract fun init(savedInstanceState: Bundle?, arguments: Bundle?)

    open fun hasWindowAnim(): Boolean {
        return true
    }

    /**
     * The window's attributes, applied after this returns.
     */
    open fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // An override of setWindowParams keeps this only if it calls super; zero means no
        // animation resource.
        if (!hasWindowAnim()) {
            windowParams.windowAnimations = 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        init(savedInstanceState, arguments)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val windowParams = it.attributes
            setWindowParams(windowParams)
            // Writing the attributes back is what applies them, and this runs again on every
            // start.
            it.attributes = windowParams
        }
    }

    fun hideTitleBar() {
        dialog?.findViewById<View>(android.R.id.title)?.visibility = View.GONE
    }
}
