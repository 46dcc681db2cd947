/*
 * Shows money received by the user as a single-column list, and tapping a row opens
 * MoneyTransferReceived for that record. loadReceivedHistory checks connectivity, shows a wait
 * dialog and posts token, agent id, user type and type 2. The reply closes the dialog and, when it
 * has a body, goes to processHistoryList, which fills the list or shows page state 3. Swipe
 * refresh reruns the load, and scrolling keeps refresh enabled only while the first row is fully
 * visible.
 */
package com.pay.richvision.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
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
import com.pay.richvision.activity.retailers.MoneyTransferReceived;
import com.pay.richvision.adapters.AdapterReceivedMoney;
import com.pay.richvision.api.Api;
import com.pay.richvision.fragments.NewBaseFragment;
import com.pay.richvision.models.RecevidBankit;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;
import com.pay.richvision.utils.Page;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Received-money history. createView loads it, and so does onRetry.
 */
public class ReceivedMoneyFragment extends NewBaseFragment {

    RecyclerView historyList;

    /**
     * Rows need status 1 and a non-null, non-empty received list; otherwise page state 3 shows.
     * Each call builds a new adapter over the reply's list.
     */
    private void processHistoryList(RecevidBankit received) {
        if (received.getStatus() == 1 && received.getReceivedList() != null && received.getReceivedList().size() > 0) {
            historyList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            historyList.setHasFixedSize(true);
            historyList.setNestedScrollingEnabled(false);
            AdapterReceivedMoney adapter = new AdapterReceivedMoney(getActivity(), received.getReceivedList());
            historyList.setAdapter(adapter);
            // The tapped record goes to MoneyTransferReceived under the extra key "bankit".
            adapter.setOnItemClickListener((view, obj, pos) -> {
                Intent intent = new Intent(getActivity(), MoneyTransferReceived.class);
                intent.putExtra("bankit", obj);
                startActivity(intent);
            });
            Page.setPageContent(viewParent, 1);
        } else {
            Page.setPageContent(viewParent, 3);
        }

    }

    void loadReceivedHistory() {
        // Offline, no dialog is shown, no call is made and the page goes to state 2.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }

        // The dialog is final so both callbacks can close it; each outcome closes it first.
        final Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", token);
        map.put("agent_id", userId);
        map.put("usertype", userType);
        map.put("type", "2");
        Api.getService().getReceiveMoneyHistory(map).enqueue(new Callback<RecevidBankit>() {
            @Override
            public void onFailure(@NonNull Call<RecevidBankit> call, @NonNull Throwable t) {
                MyDialog.exit(dialog);
                Page.setPageContent(viewParent, 2);
                if (isVisible)
                    MyDialog.errorDialog(getActivity(), t.getLocalizedMessage());
            }

            @Override
            public void onResponse(@NonNull Call<RecevidBankit> call, @NonNull Response<RecevidBankit> response) {
                MyDialog.exit(dialog);
                // A non-2xx status or empty body shows the error dialog only when visible and
                // leaves the page state as it was.
                if (response.isSuccessful() && response.body() != null) {
                    processHistoryList(response.body());
                } else {
                    if (isVisible) {
                        MyDialog.errorDialog(getActivity(), "Invalid Server Response");
                    }
                }
            }

        });

    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        viewParent = view.findViewById(R.id.viewParent);
        historyList = view.findViewById(R.id.recyclerView);
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.lytSwipe);
        // Refresh stops the spinner at once and loads the history again.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(false);
            loadReceivedHistory();
        });
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because processHistoryList sets a GridLayoutManager, which
                // extends LinearLayoutManager; a null manager leaves refresh off.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                boolean enable = layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                swipeRefresh.setEnabled(enable);
            }
        });

        // The load starts on every view creation, so returning to this screen fetches the list
        // again.
        loadReceivedHistory();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry(View view) {
        // onRetry repeats the full load, connectivity check included.
        super.onRetry(view);
        loadReceivedHistory();
    }
}
