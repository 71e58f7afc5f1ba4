/*
 * Retrofit call-adapter factory that wraps the adapter for Observable return types, so each call
 * subscribes on the IO scheduler and emits on the Android main thread. Any other return type is
 * handed back to Retrofit by returning null. The base Observable is built by a factory registered
 * after this one.
 */
package com.bralenia.adda.network.adapterFactories;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class RxObserveOnCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public @Nullable
    CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations,
                          @NonNull Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null; // Ignore non-Observable types.
        }
        // Asking for the next adapter after this one skips this factory. If no later factory can
        // build an Observable, Retrofit throws.
        CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, returnType, annotations);

        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Observable<?> adapt(@NonNull Call<Object> call) {
                return ((Observable<?>) ((CallAdapter<Object, ?>) delegate).adapt(call))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
