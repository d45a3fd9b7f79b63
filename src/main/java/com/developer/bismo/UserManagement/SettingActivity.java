package com.developer.bismo.UserManagement;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

/**
 * Hosts the settings screens in R.id.form: ListSettingFragment first, then the profile, change
 * password and about screens it opens. Each of them sets the title of toolbar_setting.
 */
public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_setting)
    Toolbar toolbar_setting;

    @BindView(R.id.tv_title_wo_pm)
    TextView tvTitleWoPm;

    @BindView(R.id.ll_title_wo_pm)
    LinearLayout llTitleWoPm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // The toolbar is not made the action bar: the activity title would then replace the
        // title that the first screen sets. Its up arrow acts as Back.
        toolbar_setting.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_setting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The screens title the toolbar itself, so the custom title row stays hidden.
        llTitleWoPm.setVisibility(View.GONE);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form, new ListSettingFragment()).commit();
        }
    }
}
