package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.MainApplication;

/**
 * Stand-in for the payment SDK's UnifiedPay (a billing service, not rebuilt here). It takes back
 * the activity that WeChat returned to after a mini-program payment, ends the payment and answers
 * unpaid: nothing is ever paid through it.
 */
public class UnifiedPay {
    public static void sendTag(Activity activity) {
        MainApplication.MINI_PROGRAM_TAG = false;
        Log.d("swiftfintech", "mini-program payment returned to " + activity.getLocalClassName() + ": unpaid");
    }
}
