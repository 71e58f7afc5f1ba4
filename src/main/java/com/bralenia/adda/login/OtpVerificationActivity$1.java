package com.bralenia.adda.login;

import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.login.pojos.Account;

import java.util.ArrayList;

/**
 * This TypeToken subclass keeps ArrayList<Account> as its generic type, so Gson can parse the
 * "accounts" array into typed Account objects.
 */
class OtpVerificationActivity$1 extends TypeToken<ArrayList<Account>> {
  final OtpVerificationActivity activity;

  OtpVerificationActivity$1(OtpVerificationActivity activity) {
    this.activity = activity;
  }
}
