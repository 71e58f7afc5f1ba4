/*
 * Emits a count of elapsed intervals while observed. Activation schedules a repeating task on a
 * shared single-thread executor, and deactivation cancels it.
 */
package com.bralenia.adda.data

import android.os.SystemClock

import androidx.lifecycle.LiveData

import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class TimerLiveData(private val interval: Long, private val delay: Long) : LiveData<Long>() {

    private var mInitialTime = SystemClock.elapsedRealtime()
    private var future: ScheduledFuture<*>? = null
    private val timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Counts from construction, not activation: with interval 1000 and 2500 ms elapsed, it
            // posts 2. postValue is used because this runs on the executor thread.
            postValue((SystemClock.elapsedRealtime() - mInitialTime) / interval)
        }
    }

    override fun onActive() {
        super.onActive()
        future = scheduledExecutorService.scheduleAtFixedRate(timerTask, delay, interval, TimeUnit.MILLISECONDS)
    }

    override fun onInactive() {
        // Passing false lets a run already in progress finish without being interrupted.
        future?.cancel(false)
        super.onInactive()
    }

    companion object {
        private var scheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    }
}
