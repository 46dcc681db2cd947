/*
 * Signs a user in with two server checks and starts the password and PIN reset flows.
 * processLoginCheck checks the username and password and calls checkLoginAccess. ERROR_CODE 0
 * opens a PIN dialog, whose submit calls checkUserPin with the credentials and PIN. On ERROR_CODE
 * 0 from that call, onLoginSuccess replaces the stored profile, marks the user logged in and opens
 * the retailer or distributor home. A reset runs processReset, requestResetOtp, showOtpDialog,
 * verifyResetOtp and openResetScreen in turn, and the reset type travels as an int through each
 * step.
 */
package com.pay.richvision.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.pay.richvision.R;
import com.pay.richvision.activity.distributer.DistributorHomeActivity;
import com.pay.richvision.activity.retailers.RetailerHomeActivity;
import com.pay.richvision.api.Api;
import com.pay.richvision.api.ApiClient;
import com.pay.richvision.api.ApiService;
import com.pay.richvision.helpers.DBHandler;
import com.pay.richvision.helpers.SessionService;
import com.pay.richvision.models.ProfileModel;
import com.pay.richvision.utils.AppConfig;
import com.pay.richvision.utils.MsgConst;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;
import com.pay.richvision.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends NewBaseActivity implements View.OnClickListener {
    EditText usernameField, passwordField;
    ProfileModel profile ;
    /**
     * Local store for the signed-in profile; onLoginSuccess deletes any earlier row before adding
     * the new one.
     */
    DBHandler dbHandler;
    /**
     * Created in onCreate and used by every RxJava request here; verifyResetOtp instead goes
     * through Api.getService() with a Retrofit Callback.
     */
    ApiService apiService;


    /**
     * Caches the two login fields for processLoginCheck and sends the login button and both reset
     * links to onClick.
     */
    private void init(){
        usernameField = findViewById(R.id.edtUserName);
        passwordField = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgetPassword).setOnClickListener(this);
        findViewById(R.id.txtForgotPin).setOnClickListener(this);
    }

    /**
     * Reset kinds. verifyResetOtp sends any value other than resetPasswordType as "pin", and
     * openResetScreen ignores values other than these two.
     */
    final int resetPasswordType = 1;
    final int resetPinType = 2;

    /**
     * Asks for the mobile number in a plain dialog. Only a number that passes isValidNumber closes
     * it and calls requestResetOtp; otherwise the field shows an error and the dialog stays open.
     */
    private void processReset(int type) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog);

        EditText mobile = dialog.findViewById(R.id.mobile);

        dialog.findViewById(R.id.btnOtpGet).setOnClickListener(v -> {
            String number = mobile.getText().toString().trim();
            if(!MyUtils.isValidNumber(number)){
                mobile.setError("Enter Valid Number");
                return;
            }
            dialog.dismiss();
            requestResetOtp(number, type);
        });

        dialog.show();
    }

    /**
     * Builds the profile from the USER_NAME, TOKEN and USER_TYPE keys of the PIN-check reply.
     */
    void onLoginSuccess(JsonObject userobject){
        ProfileModel profileModel=new ProfileModel();
profileModel.setUserName(userobject.get("USER_NAME").getAsString());
profileModel.setToken(userobject.get("TOKEN").getAsString());
profileModel.setUserType(userobject.get("USER_TYPE").getAsString());
// Any earlier profile is removed first, so the stored data belongs to the session that just signed
// in.
if (dbHandler.getAllData()!=null){
    dbHandler.deleteProfileData();
}
dbHandler.addProfileData(profileModel);
// The profile and login flag are saved before the type check below, so an unknown USER_TYPE still
// leaves them stored while the login screen stays.
UserData.setUserLogin(this,true);

        Intent intent = null;
        // USER_TYPE is compared ignoring case, so retailer and RETAILER both open
        // RetailerHomeActivity.
        if (userobject.get("USER_TYPE").getAsString().equalsIgnoreCase("RETAILER")) {
            intent = new Intent(this, RetailerHomeActivity.class);
        } else if (userobject.get("USER_TYPE").getAsString().equalsIgnoreCase("DISTRIBUTOR")) {
            intent = new Intent(this, DistributorHomeActivity.class);
        }
        // Any other USER_TYPE has no home screen, so the login screen stays.
        if (intent == null) {
            MyDialog.errorDialog(this, "Unknown user type");
            return;
        }
        showToast(userobject.get("USER_NAME").getAsString());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing drops the login screen from the back stack, so Back from the home screen does
        // not return here.
        finish();
    }

    /**
     * Passes the server's reset_code and the verified number as the reset_code and number extras
     * that ForgetPassword and ForgotPin read. The login screen stays open underneath.
     */
    void openResetScreen(JsonObject resp, String number, int type) {
        Intent intent = null;

        if (type == resetPasswordType){
            intent = new Intent(this, ForgetPassword.class);
        }else if (type == resetPinType){
            intent = new Intent(this, ForgotPin.class);
        }

        if (intent != null){
            intent.putExtra("reset_code", resp.get("reset_code").getAsString());
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }

    void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

   /**
    * OTP entry in a transparent, full-width window. It is not cancelable, so Back does not close
    * it; only Cancel or a valid OTP does.
    */
   void showOtpDialog(String number, int type){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_otp_dialog);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(false);

        EditText edtOtp = dialog.findViewById(R.id.edtOtp);

        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String otp = edtOtp.getText().toString().trim();
            if(!MyUtils.isValidOtp(otp)){
                edtOtp.setError("Enter Valid Otp");
                return;
            }
            // The dialog closes before verification. If the server rejects the OTP,
            // verifyResetOtp opens a fresh one.
            dialog.dismiss();
            verifyResetOtp(number, otp, type);
        });

        dialog.show();
    }

    /**
     * Uses a plain Retrofit Callback rather than RxJava, so this call is not in the disposable and
     * onDestroy does not cancel it.
     */
    void verifyResetOtp(String mobile, String otp, int type){
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);

        HashMap<String,String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("otp", otp);
        // Any type other than resetPasswordType is sent as pin: type 1 gives password and type 2
        // gives pin.
        params.put("reset_type", type == resetPasswordType ? "password" : "pin");

        Api.getService().verifyResetOtp(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                MyDialog.errorDialog(LoginActivity.this,"Can not Connect to Server");
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                MyDialog.exit(dialog);
                // An unsuccessful HTTP status or an empty body is reported the same way as a
                // connection failure.
                if(response.isSuccessful() && response.body() != null){
                    JsonObject resp = response.body();
                    // This endpoint signals success with a string status of 1 and puts its text
                    // under msg, not under the ERROR_CODE and MESSAGE keys the other calls read.
                    if(resp.get("status").getAsString().equals("1")){
                        openResetScreen(resp, mobile, type);
                    }
                    else {
                        showToast(resp.get("msg").getAsString());
                        // A rejected OTP shows msg and reopens the OTP dialog for the same number
                        // and type, so the user can retry without asking for a new OTP.
                        showOtpDialog(mobile, type);
                    }
                }
                else {
                    MyDialog.errorDialog(LoginActivity.this,"Can not Connect to Server");
                }
            }
        });
    }

    /**
     * Kept as a field rather than a local; the requestResetOtp callbacks also pass it to
     * MyDialog.exit.
     */
    Dialog pinDialog;
    /**
     * Second login step, reached once the password check passes; usr and pswd are captured for
     * checkUserPin. The dialog is not cancelable, so Cancel is the only way out.
     */
    void showPinDialog(String usr, String pswd) {

        pinDialog=new Dialog(this);
        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDialog.setContentView(R.layout.enter_pin_dialog);

        pinDialog.setCancelable(false);

        Button btn_sub = pinDialog.findViewById(R.id.subbmit);
        Button btn_cancel = pinDialog.findViewById(R.id.cancel_btn);
        EditText pin_edittext = pinDialog.findViewById(R.id.pin_edt);


        btn_sub.setOnClickListener(v -> {
            String pin=pin_edittext.getText().toString().trim();
            if (!MyUtils.isValidPin(pin)){
                MyDialog.errorDialog(LoginActivity.this,"Enter Valid pin");
                return;
            }
            // checkUserPin opens its own wait dialog, so the PIN dialog can close right after the
            // call.
            checkUserPin(usr,pswd,pin,pinDialog);
            pinDialog.dismiss();
        });
        btn_cancel.setOnClickListener(v -> {


            pinDialog.dismiss();
        });
        pinDialog.show();
    }

    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Sends the username and password again together with the PIN, a fixed domain,
     * AppConfig.SOURCE and MyUtils.getMacAddress(). ERROR_CODE 0 means the sign-in is complete,
     * and the whole reply goes to onLoginSuccess.
     */
    void checkUserPin(String usr, String pswd, String pin, Dialog dialog) {
        Dialog loadingDialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(loadingDialog);
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",usr);
        map.put("password",pswd);
        map.put("pin",pin);
        map.put("domain","https://portal.example/");
        map.put("login",AppConfig.SOURCE);
        map.put("mac_id", MyUtils.getMacAddress());


        disposable.add(apiService.checkUserPin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(loadingDialog);

                        MyDialog.errorDialog(LoginActivity.this,e.getMessage());

                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {

                        MyDialog.exit(loadingDialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();
                        if(error_code==0){
                            onLoginSuccess(responseBody);
                        }
                        else {
                            MyDialog.errorDialog(LoginActivity.this,responseBody.get("MESSAGE").getAsString());
                        }
                    }

                }));
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending RxJava request before the activity is torn down, so no callback
        // touches its dialogs afterwards.
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Dispatch by view id: the login button starts the password check, and each reset link
        // opens processReset with its own type.
        switch (v.getId()){
            case R.id.btnLogin:
                processLoginCheck();
                break;

            case R.id.btnCreate:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;

            case R.id.txtForgetPassword:
                processReset(resetPasswordType);
                break;

            case R.id.txtForgotPin:
                processReset(resetPinType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiService=ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        dbHandler=new DBHandler(this);
        profile=new ProfileModel();
        // The session service is stopped each time the login screen is created.
        stopService(new Intent(getApplicationContext(), SessionService.class));

        init();
    }
    /**
     * Checks run before any network work, in this order: empty username, isValidPassword, then
     * connectivity. The first failure shows a dialog and stops; the two field checks also move
     * focus to the field.
     */
    public void processLoginCheck() {
        String usr=usernameField.getText().toString().trim();
        if (usr.isEmpty()){
            MyDialog.errorDialog(this,"Please enter user Name.");
            usernameField.requestFocus();
            return;
        }
        String pswd=passwordField.getText().toString().trim();
        if (!MyUtils.isValidPassword(pswd)){
            MyDialog.errorDialog(this,MsgConst.PASSWORD_ENTER);
            passwordField.requestFocus();
            return;
        }
        if(!MyUtils.isConnected(this)){
            MyDialog.errorDialog(this,"Network is not available");
            return;
        }

        Dialog loadingDialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(loadingDialog);
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",usr);
        map.put("password",pswd);
        // The fixed domain and AppConfig.SOURCE are sent with checkLoginAccess, checkUserPin and
        // forgotPassword alike.
        map.put("domain","https://portal.example/");
        map.put("login",AppConfig.SOURCE);


        disposable.add(apiService.checkLoginAccess(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(loadingDialog);

                        MyDialog.errorDialog(LoginActivity.this,e.getMessage());

                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {

                        MyDialog.exit(loadingDialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();
                        if(error_code==0){
                           // ERROR_CODE 0 here only means the password was accepted; sign-in
                           // finishes after the PIN step.
                           showPinDialog(usr,pswd);
                        }
                        else {
                            MyDialog.errorDialog(LoginActivity.this,responseBody.get("MESSAGE").getAsString());
                        }
                    }

                }));




    }


    /**
     * Asks the server for a reset OTP for this number. ERROR_CODE 0 toasts MESSAGE and opens the
     * OTP dialog for this reset type.
     */
    void requestResetOtp(String number, int type){
        // Unlike the login calls, this request has no connectivity check and no wait dialog before
        // it.
        HashMap<String,  String> map=new HashMap<>();
        map.put("domain","https://portal.example/");
        map.put("mobile",number);
        map.put("login", AppConfig.SOURCE);
        disposable.add(apiService.forgotPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(pinDialog);
                        MyDialog.errorDialog(LoginActivity.this,e.getMessage());
                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        MyDialog.exit(pinDialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();

                        if(error_code==0)
                        {
                            Toast.makeText(LoginActivity.this,responseBody.get("MESSAGE").getAsString(),Toast.LENGTH_LONG).show();
                            // The OTP dialog gets the same number and type, which verifyResetOtp
                            // later sends to the server and openResetScreen forwards.
                            showOtpDialog(number, type);
                        }
                        else {
                            MyDialog.errorDialog(LoginActivity.this,responseBody.get("MESSAGE").getAsString());

                        }
                    }

                }));




    }


}
