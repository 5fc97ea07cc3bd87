/*
 * Shows a full-screen splash layout, tints the status bar with a drawable, then after a countdown
 * of `seconds` (3 by default) opens HomeActivity and closes itself. The timer starts only after
 * the layout and bar colour are set in onCreate.
 */
package com.zalrofen.scong.home.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import com.zalrofen.scong.R
import com.zalrofen.scong.utils.BarUtils
import com.zalrofen.scong.widget.ankoview.StartActivityUI
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

class StartActivity : AppCompatActivity() {
    var seconds = 3
    var context: Context = this
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartActivityUI().setContentView(this)
        BarUtils.setColor(this,R.drawable.shape_toolbar_start)
        startTimer(seconds)
    }
    fun startTimer(seconds:Int){
        // The total and the tick interval are in milliseconds, so 3 seconds gives 3000 ms with
        // ticks every 1000 ms. Calling finish after the launch takes the splash off the back
        // stack.
        timer = object : CountDownTimer(seconds*1000L,1000){
            override fun onFinish() {
                startActivity<HomeActivity>()
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the splash early, e.g. with back, stops the countdown, so home doesn't open.
        timer?.cancel()
    }
}
