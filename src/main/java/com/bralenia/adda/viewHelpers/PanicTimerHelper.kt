/*
 * Shows an overlay that fades to red and counts down whole seconds between onPanicStart and
 * onPanicCancel, then tells its listener of success or cancellation. Start adds the view to the
 * window manager and starts the inner countdown timer. When the countdown ends, the overlay is
 * removed and onPanicSuccess fires. The timerStarted flag is shared by the helper and the timer.
 */
package com.bralenia.adda.viewHelpers

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.views.PanicActionButton
import kotlin.math.ceil
import timber.log.Timber

class PanicTimerHelper(layoutInflater: LayoutInflater,
                       window: Window) : PanicActionButton.PanicButtonListener {

    companion object {
        private const val COUNTDOWN_TIME = 3300L
        private const val COUNTDOWN_INTERVAL = 100L
    }

    private val panicTimer: PanicCountDownTimer
    private val windowManager: WindowManager
    private val panicView: View
    private val panicTimerTextView: TextView
    private val backgroundColorAnimator: ObjectAnimator
    /**
     * True between startTimer and either stopTimer or onFinish, so a cancel before the start or
     * after the end does nothing.
     */
    private var timerStarted = false
    var panicListener: PanicListener? = null

    init {
        panicTimer = PanicCountDownTimer()
        windowManager = window.windowManager
        // Inflated against the decor view only for its layout params and left unattached until
        // showPanicTimerLayout adds it.
        panicView = layoutInflater.inflate(R.layout.layout_panic_alert, window.peekDecorView() as ViewGroup, false)
        panicTimerTextView = panicView.findViewById(R.id.timer_value)
        backgroundColorAnimator = ObjectAnimator.ofInt(panicView,
                "backgroundColor", Color.TRANSPARENT, Color.RED)
        backgroundColorAnimator.setEvaluator(ArgbEvaluator())
        backgroundColorAnimator.duration = 3000
    }

    override fun onPanicStart() {
        showPanicTimerLayout()
        panicTimer.startTimer()
    }

    override fun onPanicCancel() {
        if (timerStarted) {
            hidePanicTimerLayout()
            panicTimer.stopTimer()
            panicListener?.onPanicCancel()
        }
    }

    private fun showPanicTimerLayout() {
        val params = WindowManager.LayoutParams(
                1000,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        )
        windowManager.addView(panicView, params)
        // Clears the previous run's digit, because the first number only appears once the count
        // drops to 3.
        panicTimerTextView.text = null
        backgroundColorAnimator.start()
    }

    private fun hidePanicTimerLayout() {
        backgroundColorAnimator.cancel()
        // removeView throws if the overlay is not attached, and the catch swallows that.
        try {
            windowManager.removeView(panicView)
        } catch (e: Exception) {
            // the view may not be attached
        }
    }

    private inner class PanicCountDownTimer : CountDownTimer(COUNTDOWN_TIME, COUNTDOWN_INTERVAL) {

        private var lastSecs = 0
        private val fadeInZoomIn: Animation = AnimationUtils.loadAnimation(ApartmentAddaApp.getInstance(), R.anim.fade_in_zoom_in)

        fun startTimer() {
            // lastSecs starts at ceil(3300/1000) = 4, so ticks above 3000 ms are skipped and the
            // text shows 3, then 2, then 1.
            lastSecs = ceil((COUNTDOWN_TIME / 1000f).toDouble()).toInt()
            start()
            timerStarted = true
        }

        fun stopTimer() {
            cancel()
            timerStarted = false
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, e.g. 2050 ms left gives 3, so the text and zoom animation change only
            // when the whole second changes.
            val secs = ceil((millisUntilFinished/1000f).toDouble()).toInt()
            Timber.d("Panic timer tick : %d", secs)
            if(lastSecs == secs) return
            lastSecs = secs
            panicTimerTextView.text = secs.toString()
            panicTimerTextView.startAnimation(fadeInZoomIn)
        }

        override fun onFinish() {
            Timber.d("panic timer finish")
            // Removes the overlay before telling the listener, and clears timerStarted so a later
            // onPanicCancel has no effect.
            hidePanicTimerLayout()
            panicListener?.onPanicSuccess()
            timerStarted = false
        }
    }

    interface PanicListener {
        fun onPanicCancel()
        fun onPanicSuccess()
    }
}
