/*
 * PIN counterpart of ForgetPassword. It takes the reset_code and number extras from the login
 * screen, asks for a new PIN twice, and sends it through ForgetPassword.sendReset with reset_type
 * pin. All reply handling, including closing the screen on ERROR_CODE 0, lives in sendReset. This
 * class only checks input and keeps the subscription in a CompositeDisposable that onDestroy
 * clears.
 */
package com.pay.richvision.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.pay.richvision.R;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

public class ForgotPin extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_forgot_pin);
        setupResetButton();
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Checks the connection, both PIN fields and that they match, in that order, before sending
     * the reset as ForgetPassword does.
     */
    void resetPin(String resetCode, String mobile) {
        if(!MyUtils.isConnected(this)){
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtPin = findViewById(R.id.edtPin);
        EditText edtConfirmPin = findViewById(R.id.edtConfirmPin);

        String pin = edtPin.getText().toString().trim();
        String confirmPin = edtConfirmPin.getText().toString().trim();

        if(!MyUtils.isValidPin(pin)){
            edtPin.setError("Enter 4 digit pin");
            return;
        }
        if(!MyUtils.isValidPin(confirmPin)){
            edtConfirmPin.setError("Enter 4 digit pin Again");
            return;
        }
        if(!pin.equals(confirmPin)){
            edtConfirmPin.setError("Pin Should Be Same");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        // The PIN goes under the same password and confirm_password keys that ForgetPassword uses;
        // reset_type tells the server which credential to change.
        HashMap<String,String> param = new HashMap<>();
        param.put("reset_code", resetCode);
        param.put("mobile", mobile);
        param.put("reset_type", "pin");
        param.put("password", pin);
        param.put("confirm_password", confirmPin);
        disposable.add(ForgetPassword.sendReset(this, param, dialog));
    }

    /**
     * As in ForgetPassword, the extras are read once and captured by the click listener.
     */
    void setupResetButton() {
        String code = getIntent().getStringExtra("reset_code");
        String mobile = getIntent().getStringExtra("number");
        findViewById(R.id.btnReset).setOnClickListener(v -> resetPin(code, mobile));
    }
}
