package com.developer.bismo.Dashboard;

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
 * Hosts the dashboard screens in R.id.form_dashboard: the chart menu first, then the chart it
 * opens. Each screen sets the title of toolbar_dashboard.
 */
public class DashboardActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_dashboard)
    Toolbar toolbar_dashboard;

    @BindView(R.id.tv_title_wo_pm)
    TextView tvTitleWoPm;

    @BindView(R.id.ll_title_wo_pm)
    LinearLayout llTitleWoPm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // The toolbar is not made the action bar: the activity title would then replace the
        // title that the first screen sets. Its up arrow acts as Back.
        toolbar_dashboard.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_dashboard.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The screens title the toolbar itself, so the custom title row stays hidden.
        llTitleWoPm.setVisibility(View.GONE);

        // The menu is not on the back stack, so Back from it leaves the dashboard.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form_dashboard, new MenuDashboardFragment()).commit();
        }
    }
}
