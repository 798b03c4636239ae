// Stand-in for the PayU checkout screen (billing, not served): finishes at once, unpaid (RESULT_CANCELED) unless a test called setTestPaid(true).
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBaseActivity extends Activity {
    private static boolean sPaid;

    /** For tests only: whether the next checkouts are paid. */
    public static synchronized void setTestPaid(boolean paid) {
        sPaid = paid;
    }

    private static synchronized boolean isPaid() {
        return sPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = isPaid();
        PaymentParams params = (PaymentParams) getIntent().getSerializableExtra("payment_params");
        JSONObject result = new JSONObject();
        try {
            result.put("status", paid ? "success" : "failure");
            if (params != null) {
                result.putOpt("key", params.getKey());
                result.putOpt("txnid", params.getTxnId());
                result.putOpt("amount", params.getAmount());
                result.putOpt("productinfo", params.getProductInfo());
                result.putOpt("firstname", params.getFirstName());
                result.putOpt("email", params.getEmail());
                result.putOpt("udf1", params.getUdf1());
                result.putOpt("udf2", params.getUdf2());
                result.putOpt("udf3", params.getUdf3());
                result.putOpt("udf4", params.getUdf4());
                result.putOpt("udf5", params.getUdf5());
            }
            if (!paid) {
                result.put("error_Message", "Transaction cancelled by user");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
