package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Ping++ payment SDK (a billing service that cannot be reached here).
 * createPayment opens the stand-in's own PaymentActivity for REQUEST_CODE_PAYMENT. It never
 * answers paid: the caller gets RESULT_OK with "pay_result" = "cancel" or "fail" (and
 * "error_msg" / "extra_msg").
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;

    /** pay_result values the stand-in can give. */
    public static final String R_CANCEL = "cancel";
    public static final String R_FAIL = "fail";

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
