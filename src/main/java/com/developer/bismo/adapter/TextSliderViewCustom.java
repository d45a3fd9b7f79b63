/*
 * Supplies a slider page built from render_type_custom in which only the image shows: the
 * description text is filled in but kept hidden. The inflated view and its image view are handed
 * to the base class's bindEventAndShow, and the result is returned as the slide.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.developer.bismo.R;

public class TextSliderViewCustom extends BaseSliderView {


    public TextSliderViewCustom(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_custom, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(R.id.description);
        description.setVisibility(View.GONE);
        description.setText(getDescription());

        bindEventAndShow(v, target);
        return v;
    }
}
