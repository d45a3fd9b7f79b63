/*
 * Shows a fixed layout and takes the shared application object into gv, passing low-memory
 * callbacks on to the superclass.
 */
package com.developer.bismo.chating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;

public class CallingTesterActivity extends AppCompatActivity {
    private GlobalVariable gv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycallingtester);
        // The cast requires the application class to be GlobalVariable; otherwise it throws
        // ClassCastException.
        gv=(GlobalVariable) getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
