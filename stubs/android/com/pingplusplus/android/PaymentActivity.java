package com.pingplusplus.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Ping++ payment SDK's payment screen (a billing service that cannot be reached
 * here). It runs the project's page handler com.pingplusplus.android.a.c for the charge, passes the
 * file chooser's result (request 2) to the page, and always ends unpaid: RESULT_OK with
 * "pay_result" = "cancel" when the user backs out (also the page closing its window), or "fail"
 * when the charge is bad or the page fails.
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.charge";
    private static final int REQUEST_FILE_CHOOSER = 2;

    private e handler;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        try {
            JSONObject json = new JSONObject(charge == null ? "" : charge);
            handler = new com.pingplusplus.android.a.c(this, json);
        } catch (JSONException | RuntimeException ex) {
            finishWith(Pingpp.R_FAIL, "invalid_charge", String.valueOf(ex.getMessage()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && handler != null) {
            handler.onFilesChosen(chosenFiles(resultCode, data));
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(Pingpp.R_CANCEL, "user_cancelled", "");
    }

    /** Ends the screen with the given outcome; only the first call counts. */
    void finishWith(String payResult, String errorMsg, String extraMsg) {
        if (finished) {
            return;
        }
        finished = true;
        Intent result = new Intent();
        result.putExtra("pay_result", payResult);
        result.putExtra("error_msg", errorMsg);
        result.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, result);
        finish();
    }

    private static Uri[] chosenFiles(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] files = new Uri[clip.getItemCount()];
            for (int i = 0; i < files.length; i++) {
                files[i] = clip.getItemAt(i).getUri();
            }
            return files;
        }
        return data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
