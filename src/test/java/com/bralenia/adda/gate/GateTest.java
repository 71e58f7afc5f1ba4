package com.bralenia.adda.gate;

import com.bralenia.adda.AppTest;

import org.robolectric.annotation.Config;

/**
 * Base of the gate tests: AppTest's stand-in, on a tall screen so the gate's long lists are laid
 * out whole.
 */
@Config(qualifiers = "w411dp-h1400dp")
public abstract class GateTest extends AppTest {
}
