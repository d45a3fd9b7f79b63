/*
 * Shows one image, given in the fragment arguments as a URL or as Base64 text, either in a
 * zoomable flat view or as a mono panorama, and retitles the host activity's toolbar while hiding
 * its search box and icon. onCreateView reads the arguments, finds the toolbar views by casting
 * the activity to one of two activity types, and then fills the chosen view. URL images load
 * asynchronously through Picasso into the target field, while Base64 images are decoded at once on
 * the main thread. onResume, onPause and onDestroyView keep panorama rendering in step with the
 * fragment lifecycle and cancel any download still pending.
 */
package com.developer.bismo.ImageAdapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;


public class ViewImageFragment extends Fragment{

    @BindView(R.id.progress_view_image)
    ProgressBar progressBar;
    @BindView(R.id.iv_zoom_photo)
    ZoomableImageView iv_zoom;
    @BindView(R.id.pano_view)
    VrPanoramaView panoramaView;

    private String tipe_view = "";
    private String tipe_form_asset = "";
    private String image_data = "";
    private String tipe_image = "";

    private Bitmap defaultfoto;
    // Picasso holds its Target only weakly; the field keeps it until the image arrives.
    private Target target;

    // toolbar views of the host activity
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private LinearLayout ll_title;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_image, container, false);
        ButterKnife.bind(this,rootView);

        //ini default foto
        defaultfoto = BitmapFactory.decodeResource(getResources(), R.drawable.empty_image);

        // Without arguments, neither image view is shown and the host toolbar is left as it was.
        Bundle bundle = getArguments();
        if (bundle!=null){
            tipe_form_asset = bundle.getString("tipe_form_asset");
            // Any value other than "form_asset" is read as the cable form, so the host must then
            // be an AssetCableActivity, or the cast throws ClassCastException. The key must be
            // present, because a null value fails on equalsIgnoreCase.
            if (tipe_form_asset.equalsIgnoreCase("form_asset")){
                iv_toolbar = (ImageView)((AssetActivity)getActivity()).findViewById(R.id.iv_add_asset);
                tv_title = (TextView)((AssetActivity)getActivity()).findViewById(R.id.tv_title_asset);
                ll_title = (LinearLayout)((AssetActivity)getActivity()).findViewById(R.id.ll_title_asset);
                searchView = (SearchView)((AssetActivity)getActivity()).findViewById(R.id.searchView_asset);
            }else {
                iv_toolbar = (ImageView)((AssetCableActivity)getActivity()).findViewById(R.id.iv_toolbar);
                tv_title = (TextView)((AssetCableActivity)getActivity()).findViewById(R.id.tv_title);
                ll_title = (LinearLayout)((AssetCableActivity)getActivity()).findViewById(R.id.ll_title);
                searchView = (SearchView)((AssetCableActivity)getActivity()).findViewById(R.id.searchView);
            }
            // The toolbar is changed before the image type is read, so it changes even when the
            // image later fails to load.
            tv_title.setText(getString(R.string.image));
            searchView.setVisibility(View.GONE);
            iv_toolbar.setVisibility(View.GONE);

            tipe_view = bundle.getString("tipe_view");
            tipe_image = bundle.getString("tipe_image");
            image_data = bundle.getString("image_data");

            // Only "image_standar", in any letter case, selects the flat zoomable view. Every
            // other value, including null after a missing key, goes to the panorama branch or
            // fails here.
            if (tipe_view.equalsIgnoreCase("image_standar")){
                iv_zoom.setVisibility(View.VISIBLE);
                panoramaView.setVisibility(View.GONE);
                if (tipe_image.equalsIgnoreCase("url")){
                    System.out.println("image data " + image_data);
                    // No progress bar is shown in this branch. A failed download shows the
                    // gisdurentiga drawable in place of the photo.
                    Picasso.with(getActivity()).load(image_data).into(target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            iv_zoom.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable){
                            Bitmap bitmap = BitmapFactory.decodeResource(iv_zoom.getResources(), R.drawable.gisdurentiga);
                            iv_zoom.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {}
                    });
                }else {
                    //convert base64 to bitmap
                    // Base64.decode throws IllegalArgumentException on bad padding, and
                    // decodeByteArray returns null when the bytes are not an image.
                    byte[] imageAsBytes = Base64.decode(image_data, Base64.DEFAULT);
                    // When the bytes are not an image, the bitmap is null and the zoom view is
                    // left blank.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    iv_zoom.setImageBitmap(bitmap);
                }

            }else {
                iv_zoom.setVisibility(View.GONE);
                panoramaView.setVisibility(View.VISIBLE);
                // The options are final so that the anonymous Target below can capture them.
                // TYPE_MONO makes the panorama treat the bitmap as one image rather than a stereo
                // pair.
                final VrPanoramaView.Options panoOptions = new VrPanoramaView.Options();
                panoOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
                panoramaView.setInfoButtonEnabled(false);

                if (tipe_image.equalsIgnoreCase("url")){
                    // The progress bar is shown only for panorama URL loads, and both the success
                    // and failure callbacks hide it again.
                    progressBar.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity())
                            .load(image_data)
                            .into(target = new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    progressBar.setVisibility(View.GONE);
                                    panoramaView.loadImageFromBitmap(bitmap, panoOptions);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    progressBar.setVisibility(View.GONE);
                                    Bitmap bitmap = BitmapFactory.decodeResource(panoramaView.getResources(), R.drawable.gisdurentiga);
                                    panoramaView.loadImageFromBitmap(bitmap, panoOptions);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                }else {
                    //convert base64 to bitmap
                    byte[] imageAsBytes = Base64.decode(image_data, Base64.DEFAULT);
                    // The decoding is the same as in the flat branch. A large panorama decoded
                    // here blocks the main thread for as long as decoding takes.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                    panoramaView.loadImageFromBitmap(bitmap, panoOptions);
                }
            }

        }else {
            iv_zoom.setVisibility(View.GONE);
            panoramaView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering resumes after super.onResume even when the panorama is hidden. The view is
        // always bound, so the call stays valid.
        panoramaView.resumeRendering();
    }

    @Override
    public void onPause() {
        // Rendering is paused before super.onPause, the reverse of the order used in onResume.
        panoramaView.pauseRendering();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // target stays null when the image came from Base64 or no arguments were given, hence the
        // check. Cancelling stops a late callback from touching views that are being torn down.
        if (target != null) {
            Picasso.with(getActivity()).cancelRequest(target);
        }
        // The panorama's renderer is released before super.onDestroyView, while the view field is
        // still set.
        panoramaView.shutdown();
        super.onDestroyView();
    }
}
