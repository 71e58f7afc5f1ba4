package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;

import org.junit.Before;

/** The services part's tests: the app against the stand-in, with the home tab kept quiet. */
public abstract class ServicesTestBase extends AppTest {
    @Before
    public void quietHome() {
        ServicesScreens.quietHome(server);
    }
}
