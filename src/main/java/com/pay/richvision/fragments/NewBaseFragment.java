/*
 * Gives list screens the stored token, user name and type, a visibility flag and a retry hook;
 * subclasses inflate their view in createView and override onRetry to reload after calling it.
 */
package com.pay.richvision.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pay.richvision.R;
import com.pay.richvision.helpers.DBHandler;
import com.pay.richvision.models.ProfileModel;
import com.pay.richvision.utils.Page;

/**
 * Base of the list screens. It reads the stored profile before createView, and wires the Retry
 * buttons of page states 2 and 3 to onRetry.
 */
public abstract class NewBaseFragment extends Fragment {
    /**
     * onRetry passes viewParent to Page.setPageContent, which throws if a subclass has not set it.
     */
    public View viewParent;
    public String token, userId, userType;
    /**
     * True from onResume to onPause.
     */
    public boolean isVisible;

    public abstract View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no stored profile all three fields stay null.
        ProfileModel profile = new DBHandler(getActivity()).getAllData();
        if (profile != null) {
            token = profile.getToken();
            userId = profile.getUserName();
            userType = profile.getUserType();
        }
        View view = createView(inflater, container, savedInstanceState);
        // The view from createView must hold both btnRetryConnection and btnRetryData, or
        // findViewById returns null here and the call throws.
        view.findViewById(R.id.btnRetryConnection).setOnClickListener(this::onRetry);
        view.findViewById(R.id.btnRetryData).setOnClickListener(this::onRetry);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    /**
     * Shows the content again; subclasses reload.
     */
    public void onRetry(View view) {
        Page.setPageContent(viewParent, 1);
    }
}
