/*
 * Shows the Dmt transfer log page by page. loadHistory sends token, page, Dmt user mobile and
 * limit through RxJava, and it appends each successful page to records, the list every adapter
 * reads. The first load, swipe refresh and onRetry clear records and start at page 0. Reaching the
 * bottom of the scroll view asks for page + 1. A nonzero error code shows page state 3, and an
 * expired token logs out first.
 */
package com.pay.richvision.fragments.retailers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pay.richvision.R;
import com.pay.richvision.activity.LoginActivity;
import com.pay.richvision.adapters.AdapterMoneyHistory;
import com.pay.richvision.api.ApiClient;
import com.pay.richvision.api.ApiService;
import com.pay.richvision.fragments.NewBaseFragment;
import com.pay.richvision.models.MoneyHistory;
import com.pay.richvision.utils.MyDialog;
import com.pay.richvision.utils.MyUtils;
import com.pay.richvision.utils.Page;
import com.pay.richvision.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class MoneyTransferHistoryFragment extends NewBaseFragment {

    RecyclerView historyList;
    AdapterMoneyHistory adapter;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    ApiService apiService;
    /**
     * Holds each log request so onDestroyView can dispose them all; clear leaves the container
     * usable if the view is built again.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Rows requested per call; page is the last page loaded. A reload sets it back to 0, and a
     * next page that arrives advances it.
     */
    private int limit = 10;
    private int page = 0;

    /**
     * Clears the stored session and opens LoginActivity in a fresh task, so the back stack keeps
     * no screen of the logged-out user; then this activity finishes.
     */
    void logout() {
        UserData.logOut(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Rows of every page loaded so far, in arrival order; each adapter is built over this same
     * list, and only a reload clears it.
     */
    ArrayList<MoneyHistory.DATum> records = new ArrayList<>();

    /**
     * The parameters shadow the fields of the same names: the request uses them, and the page
     * field takes the parameter value only on success.
     */
    void loadHistory(int page, int limit) {
        // Offline, no request is sent and the page switches to state 2.
        if (!MyUtils.isConnected(Objects.requireNonNull(getActivity()))) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("mobile", UserData.getDmtUserMobile(getActivity()));
        map.put("limit", String.valueOf(limit));
        disposable.add(apiService.getDmtTransferLog(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MoneyHistory>() {
                    // A failure hides the progress bar and shows a dialog; the records stay as
                    // they were.
                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        MyDialog.errorDialog(getContext(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(MoneyHistory moneyHistory) {
                        if (moneyHistory.getERRORCODE() == 0) {
                            progressBar.setVisibility(View.GONE);
                            // For example, with pages 0 to 2 loaded, a bottom hit asks for 3, and
                            // only this line moves the field from 2 to 3.
                            MoneyTransferHistoryFragment.this.page = page;
                            records.addAll(moneyHistory.getDATA());
                            // A fresh adapter and layout manager are set over the grown list for
                            // every page that arrives.
                            adapter = new AdapterMoneyHistory(getActivity(), records);
                            historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
                            historyList.setAdapter(adapter);
                        } else {
                            // Only an expired token logs out; every nonzero code, that one
                            // included, then shows page state 3.
                            if (moneyHistory.getMESSAGE().equalsIgnoreCase("Token Expire")) {
                                logout();
                            }
                            Page.setPageContent(viewParent, 3);
                        }
                    }
                }));
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_fragment_recycle_view_history, container, false);
        viewParent = view.findViewById(R.id.viewParent);
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);

        historyList = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.main_progress);
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.lytSwipe);
        // Swipe refresh drops every row and restarts from page 0, as onRetry does.
        swipeRefresh.setOnRefreshListener(() -> {
            records.clear();
            page = 0;
            loadHistory(0, limit);
            swipeRefresh.setRefreshing(false);
        });

        scrollView = view.findViewById(R.id.scroll_view);
        adapter = new AdapterMoneyHistory(getActivity(), records);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyList.setAdapter(adapter);

        // records belongs to the fragment, not the view, so it may still hold rows from an earlier
        // view; clearing it keeps them from being shown twice.
        records.clear();
        loadHistory(0, limit);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The counter advances only when that page arrives, so a failed page is asked
                    // for again at the next bottom hit.
                    progressBar.setVisibility(View.VISIBLE);
                    loadHistory(page + 1, limit);
                }
            }
        });

        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Swipe refresh is allowed only while row 0 is fully visible, so a downward drag
                // inside the list scrolls it instead of reloading.
                boolean enable = layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                swipeRefresh.setEnabled(enable);
            }
        });

        return view;
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        records.clear();
        page = 0;
        loadHistory(0, limit);
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late reply from touching views of a destroyed layout.
        disposable.clear();
        super.onDestroyView();
    }
}
