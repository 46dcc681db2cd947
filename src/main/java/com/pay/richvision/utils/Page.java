/*
 * Shows exactly one of the three layouts for states 1 to 3; any other number, say 0, hides all
 * three. All three ids must exist under viewParent.
 */
package com.pay.richvision.utils;

import android.view.View;

import com.pay.richvision.R;

/**
 * Page states of a list screen: 1 the content, 2 no connection, 3 no data.
 */
public class Page {

    public static void setPageContent(View viewParent, int state) {
        viewParent.findViewById(R.id.lytSwipe).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        viewParent.findViewById(R.id.lytNoConnection).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        viewParent.findViewById(R.id.lytNoData).setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }
}
