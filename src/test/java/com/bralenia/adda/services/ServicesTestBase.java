package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;

import org.junit.Before;

/** The services part's tests: the app against the stand-in, without caches left by earlier tests. */
public abstract class ServicesTestBase extends AppTest {
    @Before
    public void clearCaches() {
        ServicesScreens.clearCaches();
    }
}
