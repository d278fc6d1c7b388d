/*
 * Base class for dialog fragments whose subclasses supply the layout, fullscreen flag, width
 * ratio, enter animation and view setup through abstract hooks. onCreateView inflates the layout
 * and captures display metrics, onViewCreated runs initViews and then plays the animation on the
 * root view, and onStart makes the window transparent and sizes its width from those metrics.
 * Showing and dismissing use state-loss-tolerant transactions guarded by one lock and the
 * dismissFailed flag. After onSaveInstanceState, reflection finds an mFragments field on an
 * ancestor class named Activity or FragmentActivity and invokes its noteStateNotSaved method,
 * caching both for later calls.
 */
package com.selnorio.eidnk.photo

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Set in onStart to a pixel width, or to WRAP_CONTENT when the ratio is 0.
     */
    protected var dialogWidth: Int = 0
    private lateinit var mRootView: View
    private var widthRatio = 1f
    protected var displayMetrics: DisplayMetrics? = null
    private var cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Shared by dismiss and showDialog so that dismissFailed is read and written under one
     * monitor.
     */
    private val lock = Any()
    private  var dismissFailed = false

    private val activityClassNames = arrayOf(
        "Activity",
        "FragmentActivity"
    )
    /**
     * Filled on the first successful lookup in notifyFragmentsStateNotSaved; once both this and
     * the method are non-null, later calls skip the reflective search.
     */
    private var fragments: Any? = null
    private var noteStateNotSavedMethod: Method? = null

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun isFullscreen(): Boolean
    abstract fun initViews(view: View, savedInstanceState: Bundle?)
    abstract fun getWidthRatio(): Float
    @AnimRes
    abstract fun getAnimationRes(): Int

    override fun dismiss() {
        synchronized(lock) {
            // Any exception from the dismissal sets the flag to true; a normal return sets it to
            // false.
            dismissFailed = try {
                super.dismissAllowingStateLoss()
                false
            } catch (e: Exception) {
                true
            }
        }
    }

    /**
     * 沿类层级向上查找声明的方法
     */
    open fun findMethod(instance: Any, name: String, vararg args: Class<*>): Method? {
        // Walks from the runtime class up to, but not including, Any and returns the first
        // declared method matching the name and parameter types, or null if no class in the chain
        // declares it.
        var clazz: Class<*> = instance.javaClass
        while (clazz != Any::class.java) {
            try {
                val method = clazz.getDeclaredMethod(name, *args)
                return method
            } catch (e: Exception) {
                //ignore
            }

            clazz = clazz.superclass!!
        }
        return null
    }

    open fun notifyFragmentsStateNotSaved() {
        // Does nothing below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            if (noteStateNotSavedMethod != null && fragments != null) {
                //已缓存，直接调用
                noteStateNotSavedMethod!!.invoke(fragments)
            } else {
                //向上查找目标类，反射取mFragments并缓存noteStateNotSaved方法
                var clazz: Class<*> = javaClass
                // Starts at the direct superclass; if no ancestor matches, the walk passes Object,
                // the !! throws, and the catch below swallows it.
                do {
                    clazz = clazz.superclass!!
                } while (!isTargetClass(clazz))
                // findField checks only the class it is given and throws NoSuchFieldException if
                // the field is absent; that exception is also swallowed.
                val fragmentsField = findField(clazz, "mFragments")
                if (fragmentsField != null) {
                    fragments = fragmentsField.get(this)
                    noteStateNotSavedMethod = if (fragments != null) {
                        val noteStateNotSavedMethodTmp = findMethod(
                            fragments!!,
                            "noteStateNotSaved"
                        )
                        noteStateNotSavedMethodTmp
                    } else {
                        null
                    }
                    // Invokes at once, so the first call has an effect too and not only the cached
                    // later ones.
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod!!.invoke(fragments)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 用于通过类名获取字段
     */
    @Throws(NoSuchFieldException::class)
    open fun findField(clazz: Class<*>, name: String): Field {
        return try {
            val f = clazz.getDeclaredField(name)
            // Making the field accessible lets get() read it even if it is private.
            f.isAccessible = true
            f
        } finally {
            clazz.superclass
        }
    }

    /**
     * 判断是否是目标类
     */
    private fun isTargetClass(clazz: Class<*>): Boolean {
        // Compares simple names only, so a class with either name in any package matches.
        return activityClassNames[0] == clazz.simpleName || activityClassNames[1] == clazz.simpleName
    }



    fun showDialog(manager: FragmentManager){
        isCancelable = isCancelable
        synchronized(lock) {
            // The removal is committed before the flag check, so it happens even when the method
            // then returns early.
            manager.beginTransaction()
                .remove(this@BaseDialogFragment)
                .commitAllowingStateLoss()
            if (dismissFailed) {
                return
            }
            try {
                if (isAdded) {
                    dismiss()
                }
                // After a successful add the flag becomes true, so a second showDialog before
                // onDismiss reaches the check above and returns without adding again.
                if (!isAdded) {
                    val ft = manager.beginTransaction()
                    ft.add(this@BaseDialogFragment, "BaseDialogFragment")
                    ft.commitAllowingStateLoss()
                    dismissFailed = true
                }
            } catch (e: Exception) {
                dismissFailed = false
            }
        }

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag lets the next showDialog add the fragment again.
        dismissFailed = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        notifyFragmentsStateNotSaved()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title bar is removed only for non-fullscreen dialogs.
        if (!isFullscreen() && dialog != null) {
            this.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // onStart reads these metrics; activity!! throws if the fragment is not attached.
        displayMetrics = activity!!.resources.displayMetrics
        // A layout id of 0 fails fast instead of inflating.
        if (getLayoutRes() == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dialog = dialog
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(
                    ColorDrawable(Color.parseColor("#00000000"))
                )
                widthRatio = getWidthRatio()
                // For example, widthPixels 1080 and ratio 0.8 give 864; a ratio of 0 gives
                // WRAP_CONTENT.
                dialogWidth = if (widthRatio == 0f) {
                    WindowManager.LayoutParams.WRAP_CONTENT
                } else (displayMetrics!!.widthPixels * widthRatio).toInt()
                val params = window.attributes
                params.width = dialogWidth
                window.attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        // The root view is set only after initViews returns, so calling getRootView inside
        // initViews would hit the uninitialized lateinit and throw.
        setRootView(view)
        // The animation runs only when a non-zero resource id is returned.
        if (getAnimationRes() != 0) {
            mRootView.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    getAnimationRes()
                )
            )
        }
    }

    fun replaceAndShow(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        // The removal of any previous instance is recorded on the back stack before showDialog
        // adds this one.
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        showDialog(fragmentManager)
    }

    fun setRootView(view: View) {
        mRootView = view
    }

    fun getRootView(): View {
        return mRootView
    }

    open fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the view cache here keeps entries from outliving the destroyed view.
        clearCachedViews()
    }

}
