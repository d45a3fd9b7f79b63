package com.developer.bismo.UserManagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

/**
 * The settings menu: profile, change password and about open in SettingActivity's R.id.form.
 * The "send error" row is bound but nothing in the app names what it sends or where, so it has
 * no action.
 */
public class ListSettingFragment extends Fragment {

    @BindView(R.id.ll_profile_setting)
    LinearLayout ll_profile;
    @BindView(R.id.ll_changepass_setting)
    LinearLayout ll_changepass;
    @BindView(R.id.ll_about_setting)
    LinearLayout ll_about;
    @BindView(R.id.ll_send_error_setting)
    LinearLayout ll_send_error;
    @BindView(R.id.tv_textprofile_setting)
    TextView tv_textprofile;
    @BindView(R.id.tv_textchangepass_setting)
    TextView tv_textchangepass;
    @BindView(R.id.tv_textabout_setting)
    TextView tv_textabout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_setting, container, false);
        ButterKnife.bind(this, view);

        // The host must be SettingActivity; the toolbar is the activity's, shared with the screens
        // opened from here, so the title is set again each time this list is shown.
        Toolbar toolbar = ((SettingActivity) getActivity()).findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.setting));

        tv_textprofile.setText(getString(R.string.profile));
        tv_textchangepass.setText(getString(R.string.change_pass));
        tv_textabout.setText(getString(R.string.about_title));

        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushFragment(new ProfileFragment());
            }
        });

        ll_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushFragment(new ChangePasswordFragment());
            }
        });

        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushFragment(new AboutFragment());
            }
        });

        return view;
    }

    /**
     * Replaces R.id.form and adds to the back stack, so Back returns to this list.
     */
    private void PushFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.form, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
