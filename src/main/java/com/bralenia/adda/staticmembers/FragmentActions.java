/*
 * Integer action codes held as static constants; the values run 0, 1, 2 and then jump to 5.
 */
package com.bralenia.adda.staticmembers;

public class FragmentActions {

	public static final int ACTION_CHANGE_FRAGMENT = 0;
	public static final int ACTION_CREATE_ADDA = 1;
	public static final int ACTION_VERIFY_OTP = 2;
	public static final int ACTION_JOIN_ADDA = 5;

}
