/*
 * Shows the user's disputes in a single-column list. loadDisputes shows a wait dialog and posts
 * token, agent id and user type through a DisputeResponseCallback that points back at this
 * fragment. That callback closes the dialog and hands a good body to processDisputeList, which
 * either fills the list or shows page state 3. Swipe refresh and onRetry both call loadDisputes
 * again.
 */
package com.pay.richvision.fragments.retailers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pay.richvision.R;
import com.pay.richvision.adapters.AdapterMyDispute;
import com.pay.richvision.api.Api;
import com.pay.richvision.fragments.NewBaseFragment;
import com.pay.richvision.models.Dispute;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.Page;

import java.util.HashMap;

/**
 * Dispute list screen. createView starts in page state 3 and loads the list; rows appear through
 * processDisputeList.
 */
public class MyDisputeFragment extends NewBaseFragment {

    RecyclerView disputeList;

    /**
     * Rows are shown only when status is 1 and the item list is non-null and non-empty. A null or
     * empty list, or any other status, gives page state 3. A new adapter replaces the old one on
     * every load.
     */
    final void processDisputeList(Dispute dispute) {
        if (dispute.getStatus() == 1 && dispute.getItem() != null && dispute.getItem().size() > 0) {
            disputeList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            disputeList.setHasFixedSize(true);
            disputeList.setNestedScrollingEnabled(false);
            AdapterMyDispute adapter = new AdapterMyDispute(getActivity(), dispute.getItem());
            disputeList.setAdapter(adapter);
            adapter.setOnItemClickListener((view, obj, pos) -> {
            });
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }

    }

    /**
     * Asks for the disputes with the fields ReceivedMoneyFragment sends, less "type";
     * DisputeResponseCallback handles the reply.
     */
    void loadDisputes() {
        // Each load gets a new callback and wait dialog; the dialog is shown before the call is
        // queued, and that callback closes it on reply or failure.
        DisputeResponseCallback callback = new DisputeResponseCallback();
        callback.dialog = MyDialog.getFullWaitDialog(getActivity());
        callback.fragment = this;
        MyDialog.show(callback.dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        map.put("usertype", userType);
        // Retrofit's enqueue returns at once and delivers the outcome on the Android main thread.
        Api.getService().getDisputeList(map).enqueue(callback);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        viewParent = view.findViewById(R.id.viewParent);
        disputeList = view.findViewById(R.id.recyclerView);
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.lytSwipe);
        // Refresh stops the spinner at once and loads the disputes again.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(false);
            loadDisputes();
        });
        disputeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The list uses a GridLayoutManager, a LinearLayoutManager subclass, so this cast
                // holds; swipe refresh is on only while the first row is fully visible.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                boolean enable = layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                swipeRefresh.setEnabled(enable);
            }
        });

        Page.setPageContent(viewParent, 3);
        loadDisputes();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        loadDisputes();
    }
}
