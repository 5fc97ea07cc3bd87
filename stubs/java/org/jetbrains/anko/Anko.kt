/*
 * Stand-in for Anko (org.jetbrains.anko), which no registry here serves: only the members the app
 * calls. It really builds the views (relativeLayout, imageView), sets them as an activity's
 * content (setContentView) and starts activities (startActivity<T>).
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.RelativeLayout

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** The root of an Anko layout: the first view added to it becomes the activity's content. */
class AnkoContext<out T>(val ctx: Context, val owner: T, private val setContentView: Boolean) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
        if (setContentView && owner is Activity) {
            owner.setContentView(view)
        }
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (this.view == view) this.view = null
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
        createView(AnkoContext(activity, activity, true))

/** Creates a view with the manager's context, runs its init block and adds it to the manager. */
inline fun <V : View> ViewManager.ankoView(factory: (Context) -> V, init: V.() -> Unit): V {
    val context = when (this) {
        is AnkoContext<*> -> ctx
        is View -> context
        else -> throw IllegalArgumentException("$this is not a view manager Anko knows")
    }
    val view = factory(context)
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
    return view
}

inline fun ViewManager.relativeLayout(init: RelativeLayout.() -> Unit): RelativeLayout =
        ankoView({ RelativeLayout(it) }, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView =
        ankoView({ ImageView(it) }, init)

inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
