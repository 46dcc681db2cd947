/*
 * Shows a static product-list layout with no data or listeners; the view is inflated unattached,
 * so the fragment manager adds it to the container.
 */
package com.pay.richvision.fragments.retailers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pay.richvision.R;

public class ProductList extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list,container,false);
    }
}
