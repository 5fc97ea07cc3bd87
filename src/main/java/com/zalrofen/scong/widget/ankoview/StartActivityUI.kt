/*
 * Anko layout for the splash screen: one image inside a RelativeLayout, with the start picture
 * loaded through Glide.
 */
package com.zalrofen.scong.widget.ankoview

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalrofen.scong.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

class StartActivityUI : AnkoComponent<Context>{
    override fun createView(ui: AnkoContext<Context>): View {
        return with(ui){
            relativeLayout {
                imageView {
                    // fitCenter scales the bitmap that Glide delivers. FIT_XY then stretches that
                    // result to the view's bounds.
                    Glide.with(context).load(R.drawable.start_image).fitCenter().into(this)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
            }
        }
    }
}
