/*
 * Hosts the list of photos waiting for upload: it binds the views with ButterKnife, sets a black
 * status bar on Lollipop and later, and puts an ImageUploadListFragment into R.id.form on a fresh
 * start. The title is shown in the layout's own title row rather than in the action bar, and the
 * up arrow is routed through onBackPressed.
 */
package com.developer.bismo.image_upload;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

/**
 * Shows the photos still waiting for upload (ImageUploadListFragment in R.id.form).
 */
public class ImageUploadActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_image_upload)
    Toolbar toolbar;

    @BindView(R.id.tv_title_wo_pm)
    TextView tvTitleWoPm;

    @BindView(R.id.ll_title_wo_pm)
    LinearLayout llTitleWoPm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        // Must follow setContentView, since the bound views are looked up in that layout; the
        // fields stay null until this call.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is blanked, so only the custom title row below shows a title.
        getSupportActionBar().setTitle("");
        llTitleWoPm.setVisibility(View.VISIBLE);
        tvTitleWoPm.setText(getString(R.string.image_upload));

        // Skipped after a recreation, when the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form, new ImageUploadListFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
