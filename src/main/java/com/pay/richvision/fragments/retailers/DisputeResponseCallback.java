/*
 * Handles the dispute-list reply for MyDisputeFragment. Each outcome first closes the wait dialog.
 * A successful body goes to processDisputeList, and a failure sets page state 2. Error dialogs
 * appear only while the fragment is visible.
 */
package com.pay.richvision.fragments.retailers;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.pay.richvision.models.Dispute;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.Page;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DisputeResponseCallback implements Callback<Dispute> {

    Dialog dialog;
    /**
     * Both fields must be set before the call is enqueued, since each callback reads them.
     */
    MyDisputeFragment fragment;

    @Override
    public void onFailure(@NonNull Call<Dispute> call, @NonNull Throwable t) {
        MyDialog.exit(dialog);
        Page.setPageContent(fragment.viewParent, 2);
        if (fragment.isVisible) {
            MyDialog.errorDialog(fragment.getActivity(), t.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(@NonNull Call<Dispute> call, @NonNull Response<Dispute> response) {
        MyDialog.exit(dialog);

        if (response.isSuccessful() && response.body() != null) {
            fragment.processDisputeList(response.body());
        } else {
            if (fragment.isVisible) {
                MyDialog.errorDialog(fragment.getActivity(), "Invalid Server Response");
            }
        }
    }
}
