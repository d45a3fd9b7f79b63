/*
 * Shows a full-screen barcode scanner and hands the first decoded value back through the shared
 * application object. The scanner fragment is found in the inflated layout. onScanned beeps,
 * stores the value and closes the activity, so callers read the result from GlobalVariable after
 * this activity ends rather than from an intent result.
 */
package com.developer.bismo.barcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;
import com.google.android.gms.vision.barcode.Barcode;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class BarcodeActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {
    private BarcodeReader barcodeReader;
    private GlobalVariable gv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_barcode);

        // The application object, cast to GlobalVariable, is the shared store that receives the
        // scanned value.
        gv = (GlobalVariable) getApplicationContext();
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
    }

    @Override
    public void onScanned(Barcode barcode) {
        Log.i("scan", "onScanned: " + barcode.displayValue);
        barcodeReader.playBeep();
        // Both setters receive the same displayValue text, so each field holds the latest scan.
        gv.setSearch_ocr_asset(barcode.displayValue);
        gv.setMaterial_document(barcode.displayValue);
        // Finishing right after the first result means later detections from the same camera
        // session are not handled.
        finish();
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) { }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) { }

    @Override
    public void onScanError(String errorMessage) { }

    @Override
    public void onCameraPermissionDenied() {
        // Only a toast is shown; the activity stays open and no value is stored.
        Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }
}
