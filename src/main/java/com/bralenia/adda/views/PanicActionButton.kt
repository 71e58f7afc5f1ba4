/*
 * Turns a press-and-hold on an image button into start and cancel calls on a listener. A down
 * touch starts the panic. Lifting the finger, a system cancel, or sliding more than 300 pixels
 * past the button's edges reports a cancel, and lifting also runs the normal click. Every touch
 * event is consumed, so the button keeps getting the rest of the gesture.
 */
package com.bralenia.adda.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageButton

import timber.log.Timber

class PanicActionButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {
    var panicButtonListener: PanicButtonListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                Timber.d("Action Down ${event.x},${event.y}")
                panicButtonListener?.onPanicStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // cancel once the finger slides too far outside the button
                if (!isPointInView(event.x, event.y, TOUCH_CANCEL_SLOP)) {
                    // This fires on every move event while the finger stays outside, not just the
                    // first one.
                    panicButtonListener?.onPanicCancel()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                panicButtonListener?.onPanicCancel()
            }
            MotionEvent.ACTION_UP -> {
                Timber.d("Action Up ${event.x},${event.y}")
                panicButtonListener?.onPanicCancel()
                performClick()
            }
            else -> {

            }
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Coordinates are local to the view, so the bounds run from 0 to width and 0 to height, each
     * widened by slop. With a width of 100, x from -300 up to, but not including, 400 counts as
     * inside.
     */
    private fun isPointInView(localX: Float, localY: Float, slop: Float): Boolean {
        return localX >= -slop && localY >= -slop && localX < right - left + slop && localY < (bottom - top) + slop
    }

    interface PanicButtonListener {
        fun onPanicStart()
        fun onPanicCancel()
    }

    companion object {
        private const val TOUCH_CANCEL_SLOP = 300f
    }
}
