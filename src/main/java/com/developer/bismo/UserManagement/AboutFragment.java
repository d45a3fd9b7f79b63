/*
 * Shows the about screen inside the settings activity: it inflates the layout, binds the version
 * label, retitles the shared settings toolbar and writes the installed package's version name into
 * that label.
 */
package com.developer.bismo.UserManagement;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

public class AboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this,v);

        // The cast ties this fragment to SettingActivity as its host, so any other host throws a
        // ClassCastException here, and the toolbar lookup relies on that activity's layout.
        Toolbar toolbar = ( (SettingActivity) getActivity()).findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.about_title));

        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            String version_name = packageInfo.versionName;
            String version_code = String.valueOf(packageInfo.versionCode);
            System.out.println("version name "+version_name);
            System.out.println("version_code "+version_code);
            // ButterKnife.bind above must run first, or tv_version is still null here; a version
            // name of "2.1" is shown as "Version 2.1".
            tv_version.setText("Version "+version_name);
        } catch (Exception e) {
            e.printStackTrace();;
        }
        return v;
    }

    @BindView(R.id.tv_version_about)
    TextView tv_version;


}
