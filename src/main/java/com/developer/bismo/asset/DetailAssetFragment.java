/*
 * Shows the detail-asset layout and nothing more; it holds no state and reads no arguments.
 */
package com.developer.bismo.asset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.developer.bismo.R;

public class DetailAssetFragment extends Fragment{

    public DetailAssetFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_asset, container,false);
    }
}
