/*
 * Checks that text read by the camera screen, once confirmed, is trimmed and stored as the asset
 * search. The screen then finishes.
 */
package com.developer.bismo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.developer.bismo.utility.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A code read through the camera becomes the search text of the list that opened the reader. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void readTextBecomesTheSearch() {
        // The "asset_ocr" type makes the reader fill the asset search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreview.class).putExtra("tipe_ocr", "asset_ocr");
        CameraPreview activity = Robolectric.buildActivity(CameraPreview.class, intent).setup().get();
        // The views are found by position under the content root: child 1 is the text field and
        // child 2 the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(" AST-0001 ");
        ((Button) root.getChildAt(2)).performClick();

        // The surrounding spaces are trimmed before the text is stored.
        assertEquals("AST-0001", ((GlobalVariable) activity.getApplicationContext()).getSearch_ocr_asset());
        assertTrue(activity.isFinishing());
    }
}
