// Stand-in for Anko (commons + sdk views): View.topPadding, doAsync/uiThread, AnkoContextImpl and ViewManager.textView.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

/** Holds the doAsync receiver weakly, so the task does not keep a closed screen alive. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "anko-async").apply { isDaemon = true }
}

/** Runs task on a background thread; an exception it throws is printed. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/** Runs f with the receiver on the main thread; false when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        Handler(Looper.getMainLooper()).post { f(receiver) }
    }
    return true
}

/** A ViewManager that records the view made in it; with setContentView it also becomes the Activity's content. */
open class AnkoContextImpl<T>(val ctx: Context, val owner: T, private val setContentView: Boolean) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        this.view = view
        if (setContentView && ctx is Activity) {
            ctx.setContentView(view)
        }
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("AnkoContextImpl cannot update a view layout")
    }

    override fun removeView(view: View?) {
        throw UnsupportedOperationException("AnkoContextImpl cannot remove a view")
    }
}

/** Makes a TextView with this text, applies init and adds it to this manager. */
fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit): TextView {
    val context = when (this) {
        is AnkoContextImpl<*> -> ctx
        is ViewGroup -> context
        else -> throw IllegalArgumentException("$this is not an AnkoContextImpl or a ViewGroup")
    }
    val textView = TextView(context)
    textView.text = text
    textView.init()
    addView(textView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return textView
}
