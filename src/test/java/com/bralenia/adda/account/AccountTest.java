package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Test base for the account jobs. ButterKnife's click listeners share one static "enabled" flag
 * that a click clears and a posted task sets again; a test that ends right after a click leaves it
 * cleared for the next test (the posted task dies with that test's looper), so it is set here.
 */
abstract class AccountTest extends AppTest {

    @Before
    public void clicksEnabled() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
