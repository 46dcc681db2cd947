/*
 * Last step of a password reset. The reset_code and number extras, which
 * LoginActivity.openResetScreen puts in after OTP verification, are sent with a new password typed
 * twice. resetPassword checks the connection and both fields, shows a wait dialog, and hands the
 * form to the static sendReset. ForgotPin also uses sendReset, with reset_type pin. On ERROR_CODE
 * 0 the server's MESSAGE is toasted and the calling screen closes; otherwise MESSAGE appears in an
 * error dialog and the user can try again.
 */
package com.pay.richvision.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pay.richvision.R;
import com.pay.richvision.api.ApiClient;
import com.pay.richvision.api.ApiService;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ForgetPassword extends NewBaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setupResetButton();
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }


    /**
     * Holds the reset subscription; onDestroy clears it, so a late reply can no longer finish this
     * screen or open dialogs on it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Checks run in a fixed order and stop at the first failure: connection, new password,
     * confirmation, then equality. Field problems are shown as errors on the failing EditText.
     */
    void resetPassword(String resetCode, String mobile) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }

        EditText edtPassword = findViewById(R.id.edtPassword);
        EditText edtConfirmPassword = findViewById(R.id.edtConfirmPassword);

        String password = edtPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();

        if(!MyUtils.isValidPassword(password)){
            edtPassword.setError("Enter 8 digit password");
            return;
        }
        if(!MyUtils.isValidPassword(confirmPassword)){
            edtConfirmPassword.setError("Enter 8 digit password Again");
            return;
        }
        // Both values have already passed isValidPassword, so only equality is left; the mismatch
        // error goes on the confirmation field.
        if(!password.equals(confirmPassword)){
            edtConfirmPassword.setError("Password Should Be Same");
            return;
        }

        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);



        // The server receives the same value under password and confirm_password, because the
        // equality check above has already passed.
        HashMap<String, String> map = new HashMap<>();
        map.put("reset_code", resetCode);
        map.put("mobile", mobile);
        map.put("reset_type", "password");
        map.put("password", password);
        map.put("confirm_password", confirmPassword);


        disposable.add(sendReset(this, map, dialog));
    }

    /**
     * Sends a password or PIN reset and closes the wait dialog when the reply comes. ForgotPin
     * sends through it too.
     */
    static Disposable sendReset(Activity screen, HashMap<String, String> map, Dialog dialog) {
        // Builds its own ApiService from the calling screen's application context, so this static
        // method needs no instance field and serves both reset screens.
        ApiService apiService =ApiClient.getClient(screen.getApplicationContext()).create(ApiService.class);
        return apiService.resetPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(screen,e.getMessage());

                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        MyDialog.exit(dialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();

                        // ERROR_CODE 0 means the reset was accepted: MESSAGE is toasted and the
                        // calling screen (ForgetPassword or ForgotPin) closes.
                        if(error_code==0)
                        {
                            Toast.makeText(screen,responseBody.get("MESSAGE").getAsString(),Toast.LENGTH_LONG).show();
                            screen.finish();
                        }
                        else {
                            // Any other code keeps the screen open and shows the server's text, so
                            // the user can change the input and tap again.
                            MyDialog.errorDialog(screen,responseBody.get("MESSAGE").getAsString());

                        }
                    }

                });
    }








    /**
     * The extras are read once here and captured by the listener, which passes them with every
     * tap.
     */
    void setupResetButton() {
        String code=getIntent().getStringExtra("reset_code");
        String mobile=getIntent().getStringExtra("number");
        findViewById(R.id.btnReset).setOnClickListener(v -> resetPassword(code, mobile));
    }
}
