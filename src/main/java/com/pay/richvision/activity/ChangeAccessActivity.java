/*
 * Lets a signed-in user change their password or PIN. The KEY_TYPE intent extra chooses the labels
 * in setupViews and which request the button sends. changePassword and changePin read the same two
 * fields. Each stops on no connection or an empty field, shows a full-screen wait dialog, and
 * posts the old value, the new value and the inherited userToken through ApiService. The request
 * runs on an RxJava io thread and the reply comes back on the main thread. Every reply closes the
 * wait dialog and shows the server's MESSAGE. All requests join one CompositeDisposable, which
 * onDestroy clears.
 */
package com.pay.richvision.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.pay.richvision.R;
import com.pay.richvision.api.ApiClient;
import com.pay.richvision.api.ApiService;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ChangeAccessActivity extends NewBaseActivity {
    /**
     * Intent extra key whose value should be one of the three constants below; setupViews finishes
     * the screen for any other string.
     */
    public static final  String KEY_TYPE       = "access_type";
    /**
     * Values of KEY_TYPE. They are also passed into changePassword and changePin, where only
     * CHANGE_PASSWORD selects the password wording of the empty-field messages.
     */
    public static final  String CHANGE_PASSWORD = "password";
    public static final  String CHANGE_PIN      = "pin";
    public static final  String CHANGE_MASTER_PIN      = "mpin";

    /**
     * Created in onCreate before setupViews installs the click handler, so every request below
     * finds a ready service.
     */
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_change_access);
        apiService =ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        setupViews();
    }

    /**
     * Resolves a string resource id against this activity's resources; setupViews uses it for the
     * button and field labels.
     */
    String getResString(int msg){
       return   getResources().getString(msg);
    }
    /**
     * Collects every request subscription of this screen so onDestroy can dispose them together
     * and late replies no longer reach the dialogs.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Reads the old and new values from edtOld and edtNew after trimming, so input made only of
     * spaces counts as empty and stops with an error dialog before any request is made.
     */
    void changePassword(String type){
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }
        EditText edtOld=findViewById(R.id.edtOld);
        EditText edtNew=findViewById(R.id.edtNew);

        String old_password=edtOld.getText().toString().trim();
        String new_password=edtNew.getText().toString().trim();


        if (old_password.isEmpty()){
            MyDialog.errorDialog(this, type.equals(CHANGE_PASSWORD) ? "Please Enter Old Password" : "Please Enter Old Pin");
            return;
        }
        if (new_password.isEmpty()){
            MyDialog.errorDialog(this, type.equals(CHANGE_PASSWORD) ? "Please Enter New Password" : "Please Enter New Pin");
            return;
        }
        // The wait dialog appears only after all checks pass, so an early return never leaves it
        // open; both callbacks below close it.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);


        // Form body for changePass: opass and npass carry the trimmed values, and token ties the
        // request to the current session.
        HashMap<String, String> map = new HashMap<>();
        map.put("opass", old_password);
        map.put("npass", new_password);
        map.put("token", userToken);


        // The call runs on an io thread and its callbacks on the main thread, because they close
        // and open dialogs.
        disposable.add(apiService.changePass(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        // The error dialog shows the throwable's own message text.
                        MyDialog.errorDialog(ChangeAccessActivity.this,e.getMessage());

                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        MyDialog.exit(dialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();

                        // The server's MESSAGE is shown in the error dialog for any ERROR_CODE, so
                        // both outcomes end in a dialog and the screen stays open.
                        MyDialog.errorDialog(ChangeAccessActivity.this,responseBody.get("MESSAGE").getAsString());
                    }

                }));





    }

    /**
     * Sets the toolbar with a back arrow, then labels the fields from KEY_TYPE. pin and mpin share
     * the PIN prompts and differ only in the button text, and password gets its own prompts.
     */
    void setupViews(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        TextView txtFieldOld=findViewById(R.id.txtFieldOld);
        TextView txtFieldNew=findViewById(R.id.txtFieldNew);
        Button btnChange=findViewById(R.id.btnChange);

        // Read once and captured by the click listener below, so the type cannot change while the
        // screen is open.
        String type=getIntent().getStringExtra(KEY_TYPE);
        if(type.equals(CHANGE_PIN)  || type.equals(CHANGE_MASTER_PIN) ){
            btnChange.setText(getResString(type.equals(CHANGE_MASTER_PIN) ? R.string.change_master_pin : R.string.change_pin));
            txtFieldOld.setText(getResString(R.string.enter_current_pin));
            txtFieldNew.setText(getResString(R.string.enter_new_pin));
        }
        else if(type.equals(CHANGE_PASSWORD)){
            btnChange.setText(getResString(R.string.change_password));
            txtFieldOld.setText(getResString(R.string.enter_current_password));
            txtFieldNew.setText(getResString(R.string.enter_new_password));
        }
        else{
            // finish() only schedules the close; the code after this branch still runs and
            // attaches the listener.
            finish();
        }


        // A click sends password to changePassword and pin to changePin; for any other type the
        // click sends nothing.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(type.equals(CHANGE_PASSWORD)){
                  changePassword(type);
              }
              else if(type.equals(CHANGE_PIN)) {
                  changePin(type);
              }
            }
        });
    }

    /**
     * Same checks and flow as changePassword, but posts to changePin with the keys o_pin and npin
     * in place of opass and npass.
     */
    void changePin(String type){
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "No internet", Toast.LENGTH_LONG).show();
            return;
        }
        EditText edtOld=findViewById(R.id.edtOld);
        EditText edtNew=findViewById(R.id.edtNew);

        String old_pin=edtOld.getText().toString().trim();
        String new_pin=edtNew.getText().toString().trim();


        if (old_pin.isEmpty()){
            MyDialog.errorDialog(this, type.equals(CHANGE_PASSWORD) ? "Please Enter Old Password" : "Please Enter Old Pin");
            return;
        }
        if (new_pin.isEmpty()){
            MyDialog.errorDialog(this, type.equals(CHANGE_PASSWORD) ? "Please Enter New Password" : "Please Enter New Pin");
            return;
        }
        // As in changePassword, the wait dialog opens only once both fields are non-empty.
        Dialog dialog = MyDialog.getFullWaitDialog(this);
        MyDialog.show(dialog);


        HashMap<String, String> map = new HashMap<>();
        map.put("o_pin", old_pin);
        map.put("npin", new_pin);
        map.put("token", userToken);


        disposable.add(apiService.changePin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {



                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(ChangeAccessActivity.this,e.getMessage());

                    }

                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        MyDialog.exit(dialog);
                        int error_code=responseBody.get("ERROR_CODE").getAsInt();

                        // As in changePassword, MESSAGE is shown for every reply whatever
                        // ERROR_CODE holds.
                        MyDialog.errorDialog(ChangeAccessActivity.this,responseBody.get("MESSAGE").getAsString());
                    }

                }));


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy disposes every pending request, so no callback runs
        // against this finished activity.
        disposable.clear();
        super.onDestroy();
    }
}
