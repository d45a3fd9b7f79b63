package com.developer.bismo.ocr;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;

/**
 * Reads a code or a meter value through the camera: the live preview shows the label or the meter
 * and the value read from it is entered below it. With tipe_ocr "asset_ocr" the value becomes the
 * search text of the list that opened this screen (gv.setSearch_ocr_asset, read in its onResume);
 * with "readindicator_ocr" it is stored as the reading of the parameter id_parameter in the
 * reading indicator table, which the form reloads in its onResume.
 */
public class CameraPreview extends AppCompatActivity implements SurfaceHolder.Callback {
    private static String TAG = "CameraPreview";

    private GlobalVariable gv;
    private DataBaseHelper db;
    private Camera camera;
    private EditText et_text;
    private String tipe_ocr = "";
    private String id_parameter = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplicationContext();
        db = new DataBaseHelper(getApplicationContext());

        if (getIntent().getStringExtra("tipe_ocr") != null) {
            tipe_ocr = getIntent().getStringExtra("tipe_ocr");
        }
        if (getIntent().getStringExtra("id_parameter") != null) {
            id_parameter = getIntent().getStringExtra("id_parameter");
        }
        System.out.println(TAG + " tipe_ocr " + tipe_ocr + " id_parameter " + id_parameter);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        et_text = new EditText(this);
        et_text.setHint(getString(R.string.ocr_text_hint));
        et_text.setSingleLine(true);
        root.addView(et_text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button bt_ok = new Button(this);
        bt_ok.setText(getString(R.string.ok));
        root.addView(bt_ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_text.getText().toString().trim();
                if (text.equalsIgnoreCase("")) {
                    Toast.makeText(CameraPreview.this, getString(R.string.ocr_text_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tipe_ocr.equalsIgnoreCase("readindicator_ocr")) {
                    db.UpdateDataValueReadIndicator(id_parameter, text);
                } else {
                    gv.setSearch_ocr_asset(text);
                }
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a camera or its permission the value is still entered, only without preview.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.i(TAG, "camera preview not available", e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
