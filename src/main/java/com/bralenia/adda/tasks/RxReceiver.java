/*
 * Wraps broadcast receivers as RxJava observables. Subscribing registers a receiver that emits
 * each intent it receives, and disposing unregisters that receiver. One method listens to the
 * context's system-wide broadcasts and the other to app-local LocalBroadcastManager broadcasts.
 * Each subscription gets its own receiver, and neither observable completes by itself.
 */
package com.bralenia.adda.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RxReceiver {
    public static Observable<Intent> receives(final Context context, final IntentFilter filter) {
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(intent);
                }
            };

            // Registration happens on the subscribing thread. With no handler given, onReceive,
            // and so onNext, runs on the main thread.
            context.registerReceiver(receiver, filter);
            emitter.setCancellable(() -> {
                Timber.d("Unregistering receiver: %s", receiver);
                // Unregistering happens on the main thread: directly when disposal happens there,
                // otherwise through a one-shot main-thread worker that disposes itself after it
                // runs.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    context.unregisterReceiver(receiver);
                } else {
                    final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                    worker.schedule(() -> {
                        context.unregisterReceiver(receiver);
                        worker.dispose();
                    });
                }
            });
        });
    }

    public static Observable<Intent> receivesLocal(final Context context, final
    IntentFilter filter) {
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(intent);
                }
            };
            // LocalBroadcastManager delivers on the main thread, so emissions arrive there.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            emitter.setCancellable(() -> {
                // Same main-thread unregistration as in receives.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                } else {
                    final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                    worker.schedule(() -> {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                        worker.dispose();
                    });
                }
            });
        });
    }
}
