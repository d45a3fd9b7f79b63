/*
 * Shows three reservation-type choices and passes the chosen code to the host activity.
 * Request-supplier calls ThreePLActivity.PushFormAddFragment with 1, transfer-storage with 2, and
 * transfer-serpo with 3. The host must be a ThreePLActivity whose layout contains tv_title.
 * replaceFragment swaps a fragment into R.id.frame_container through the child fragment manager,
 * without a back-stack entry.
 */
package com.developer.bismo.threepl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

public class SelectReservationType extends Fragment {


    @BindView(R.id.request_supplier)
    public LinearLayout mLLRequestSupplier;

    @BindView(R.id.transfer_storage)
    public LinearLayout mLLTransferStorage;

    @BindView(R.id.transfer_serpo)
    public LinearLayout mLLTransferSerpo;


    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public SelectReservationType() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_reservation_type, container, false);
        ButterKnife.bind(this, view);

        // tv_title is found in the activity, not this layout, so this sets the shared toolbar
        // title.
        TextView lblTitle = (TextView) getActivity().findViewById(R.id.tv_title);
        lblTitle.setText("Select Reservation Type");

        // The codes 1, 2 and 3 are the only link between each row and what PushFormAddFragment
        // shows, so keep them in step with that method.
        mLLRequestSupplier.setOnClickListener(view1 ->

        {       ((ThreePLActivity)getActivity()).PushFormAddFragment(1);
        });

        mLLTransferStorage.setOnClickListener(v -> ((ThreePLActivity)getActivity()).PushFormAddFragment(2));

        mLLTransferSerpo.setOnClickListener(v -> {
            ((ThreePLActivity)getActivity()).PushFormAddFragment(3);
        });

        return view;

    }

    /**
     * Uses the child fragment manager, so R.id.frame_container must be inside this fragment's own
     * view. The change is not added to the back stack, so Back does not undo it.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }
}
