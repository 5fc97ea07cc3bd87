/*
 * Abstract dialog that builds its own content from the custom_graphical layout when it is created.
 * The layout has a title, an image, a text input and cancel and confirm buttons. Callers pass a
 * ClickListenerInterface for the cancel and confirm actions through setClickListener. Subclasses
 * that override onCreate must call super for the view to be inflated.
 */
package com.zalrofen.scong.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalrofen.scong.R

abstract class CustomGraphicalView(context: Context?) : Dialog(context) {

    /**
     * Reading this before setClickListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var clickListenerInterface : ClickListenerInterface

    interface ClickListenerInterface {

        fun doCancel()

        fun doConfirm()

    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        val mInflater = LayoutInflater.from(context)
        // Inflating with a null parent drops any layout parameters declared on the XML root. The
        // dialog window then sizes the view.
        val view = mInflater.inflate(R.layout.custom_graphical, null)
        setContentView(view)
        val title = view.findViewById<TextView>(R.id.custom_graphical_title)
        val img = view.findViewById<ImageView>(R.id.custom_graphical_img)
        val input = view.findViewById<EditText>(R.id.custom_graphical_input)
        val cancle = view.findViewById<TextView>(R.id.custom_graphical_cancel)
        val confirm = view.findViewById<TextView>(R.id.custom_graphical_confirm)
        // Each button gets its own new clickListener instance, not one shared listener.
        cancle.setOnClickListener(clickListener())
        confirm.setOnClickListener(clickListener())
    }

    fun setClickListener(clickListenerInterface: ClickListenerInterface){
        this.clickListenerInterface = clickListenerInterface
    }

    class clickListener : View.OnClickListener{
        override fun onClick(v: View?) {

        }

    }

}
