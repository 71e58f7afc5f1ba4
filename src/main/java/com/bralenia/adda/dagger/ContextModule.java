package com.bralenia.adda.dagger;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Context every component is built with; the application passes itself, so the
 * Context lives as long as the process.
 */
@Module
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @AppScope
    @Provides
    Context provideContext() {
        return context;
    }
}
