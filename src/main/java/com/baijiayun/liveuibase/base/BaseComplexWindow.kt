package com.baijiayun.liveuibase.base

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R

/**
 * A window of the live UI drawn inside its host's screen: a title bar (back, title, refresh, exit)
 * over [complexContainer], which the subclass fills. The host adds [view] to its screen; the host
 * activity is the [RouterListener] and holds the [RouterViewModel].
 */
abstract class BaseComplexWindow(val context: Context, protected val mFragmentManager: FragmentManager) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.bjy_base_complex_window, null)

    protected val `$` = Query(view)

    protected val complexContainer: ViewGroup = view.findViewById(R.id.complex_container)

    protected val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Whether touches that no view of the window takes go on to the screen beneath it.
     */
    protected var allowTouch = true

    protected val routerListener: RouterListener
        get() = context as RouterListener

    protected val mRouterViewModel = ViewModelProvider(context as FragmentActivity).get(RouterViewModel::class.java)

    init {
        view.setOnTouchListener { _, _ -> !allowTouch }
        (`$`.id(R.id.tv_complex_window_title).view() as TextView).text = getDefaultWindowTitle()
        setBackBtnVisibility(if (isShowBackBtn()) View.VISIBLE else View.GONE)
        `$`.id(R.id.iv_complex_window_refresh).visibility(if (isShowRefreshBtn()) View.VISIBLE else View.GONE)
        onCreateContainerView(context)
        setExitListener()
        setBackListener()
        initView()
    }

    abstract fun getDefaultWindowTitle(): String

    open fun isShowBackBtn(): Boolean {
        return true
    }

    open fun isShowRefreshBtn(): Boolean {
        return true
    }

    protected abstract fun onCreateContainerView(context: Context)

    protected abstract fun setExitListener()

    protected abstract fun setBackListener()

    protected abstract fun initView()

    fun setTitle(titleStringRes: Int) {
        (`$`.id(R.id.tv_complex_window_title).view() as TextView).setText(titleStringRes)
    }

    fun setBackBtnVisibility(visibility: Int) {
        `$`.id(R.id.iv_complex_window_back).visibility(visibility)
    }

    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    fun showToastMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    open fun showFragment(fragment: Fragment?) {
        mFragmentManager.beginTransaction().replace(R.id.complex_container, fragment!!).commit()
    }

    open fun removeFragment(fragment: Fragment?) {
        fragment?.let { mFragmentManager.beginTransaction().remove(it).commit() }
    }

    /**
     * Finds a view of the window by id and acts on it.
     */
    class Query(private val root: View) {
        private var current: View? = null

        fun id(id: Int): Query {
            current = root.findViewById(id)
            return this
        }

        fun view(): View {
            return current!!
        }

        fun clicked(listener: (View) -> Unit): Query {
            current!!.setOnClickListener { listener(it) }
            return this
        }

        fun visibility(visibility: Int): Query {
            current!!.visibility = visibility
            return this
        }
    }
}
