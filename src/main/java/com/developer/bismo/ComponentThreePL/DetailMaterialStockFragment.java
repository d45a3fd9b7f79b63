/*
 * Shows the details of one material identified by a stock id. It takes over the host activity's
 * toolbar views, posts the id to the material endpoint, then fills an image slider and two tabs.
 * The tipe_class argument decides which host activity class the toolbar views are cast from, so
 * the fragment must be hosted by the matching activity. A successful response stores data_material
 * on the shared GlobalVariable before the tabs are created, collects image URLs into url_maps for
 * ShowSlider, and sets the toolbar title. onDestroy cancels the request if the fragment goes away
 * before it finishes.
 */
package com.developer.bismo.ComponentThreePL;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.TextSliderViewCustom;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailMaterialStockFragment extends Fragment implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    View view;
    private ImageView iv_toolbar;
    private LinearLayout ll_title;
    private TextView tv_title;
    private SearchView searchView;
    private BadgeView badge_stock;

    /**
     * Both are read from the fragment arguments and stay empty when no argument bundle was passed.
     */
    private String id_stock = "";
    private String tipe_class = "";
    /**
     * Used to read the api_token that authorizes the request.
     */
    private SessionManager session;
    /**
     * Application-wide object that receives the parsed data_material before the tabs are built.
     */
    private GlobalVariable gv;
    @BindView(R.id.slider_home) SliderLayout mDemoSlider;
    @BindView(R.id.custom_indicator_home) PagerIndicator indicator;
    @BindView(R.id.tabs_material_stock)
    TabLayout tabs;
    @BindView(R.id.viewpager_material_stock)
    ViewPager viewPager;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_error)
    TextView tv_error;
    /**
     * Kept as a field so that onDestroy can cancel the request still in flight.
     */
    private AsyncHttpClient client;
    /**
     * Maps each image index as text ("0", "1", ...) to its full URL; filled in onSuccess and read
     * by ShowSlider.
     */
    private HashMap<String,String> url_maps = new HashMap<String, String>();
    private static String TAG = "DetailMaterialStockFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_detail_material_stock, container, false);

        // Must run before GetDataMaterial, which immediately shows ll_progress.
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        // The cast requires the application class to be GlobalVariable.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id_stock = bundle.getString("id_stock");
            tipe_class = bundle.getString("tipe_class");
        }

        // Stock hosts are ThreePLActivity and expose no badge, so badge_stock stays null on this
        // branch; all comparisons ignore case.
        if (tipe_class.equalsIgnoreCase("stock") || tipe_class.equalsIgnoreCase("stock_opname")){
            ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
            searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
            tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
        }else if (tipe_class.equalsIgnoreCase("wo_cm") || tipe_class.equalsIgnoreCase("wo_cm_component")){
            ll_title = (LinearLayout) ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            badge_stock = ((WorkOrderActivity) getActivity()).badge_stock;
        }else if (tipe_class.equalsIgnoreCase("wo_pm") || tipe_class.equalsIgnoreCase("wo_pm_component")){
            ll_title = (LinearLayout) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            badge_stock = ((WorkOrderPMActivity) getActivity()).badge_stock;
        }else if (tipe_class.equalsIgnoreCase("wo_finding") || tipe_class.equalsIgnoreCase("wo_finding_component")){
            ll_title = (LinearLayout) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
            badge_stock = ((WorkOrderFindingActivity) getActivity()).badge_stock;
        }

        // tipe_class must match one of the branches above, because both views are used here
        // without a null check.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        // Needed because the stock branches never assign a badge.
        if(badge_stock != null){
            badge_stock.hide();
        }

        // Only starts the request; the slider, title and tabs are filled later in the response
        // callback.
        GetDataMaterial(id_stock);

        return view;
    }

    /**
     * Uses the child fragment manager because the pages are nested inside this fragment; the order
     * of addFragment calls sets the tab order, detail first and specification second.
     */
    private void setupViewPagerNew(ViewPager viewPager) {
        DetailMaterialStockFragment.ViewPagerAdapter adapter = new DetailMaterialStockFragment.ViewPagerAdapter(getChildFragmentManager());

        adapter.addFragment(new TabDetailDataMaterialFragment(), getString(R.string.detail_material));
        adapter.addFragment(new TabSpesificationMaterialFragment(), getString(R.string.detail_spesification));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists so that index i of each describes the same page; addFragment is the
     * only way to add to them and keeps them in step.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shows the progress layout, posts {"id_stock": ...} as JSON with a bearer token and a 10 000
     * ms timeout, and routes the outcome to one of three callbacks.
     */
    private void GetDataMaterial(String id_stock) {

        ll_progress.setVisibility(View.VISIBLE);

        String url = Constant.API.GET_DATA_MATERIAL_BYSTOCK;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject json_input = new JSONObject();
        try {
            // putOpt skips a null value, so a null id sends an empty object.
            json_input.putOpt("id_stock", id_stock);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("input", json_input.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(json_input.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token comes from the stored user profile; it goes into the Authorization header as
        // "Bearer <token>".
        String token = session.getUserProfile().get("api_token");
        client.addHeader("Authorization", "Bearer " + token);

        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                String brand_material;

                // The callback can arrive after the fragment was detached; in that case no view is
                // touched.
                if (getActivity() != null && isAdded()) {
                    try {

                        JSONObject obj_data_material = response.getJSONObject("data_material");
                        JSONArray obj_data_image = response.getJSONArray("image");

                        // Stored before setupViewPagerNew runs below, so the tabs are created only
                        // after the data is in place.
                        gv.setObj_data_material(obj_data_material);

                        for (int i = 0; i < obj_data_image.length(); i++) {
                            String image_material = obj_data_image.getJSONObject(i).getString("image_material");
                            System.out.println("image_material " + image_material);
                            // For example, the entry at index 0 with image_material "a.jpg"
                            // becomes key "0" mapped to SERVER_WS + "a.jpg".
                            url_maps.put(String.valueOf(i), Constant.API.SERVER_WS+image_material);
                        }

                        // The brand name replaces the host toolbar title.
                        brand_material = obj_data_material.getString("brand_material");

                        tv_title.setText(brand_material);

                        ShowSlider();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                    // Runs after both successful parsing and a JSONException, so the tabs are
                    // always set up once a response arrives.
                    ll_progress.setVisibility(View.GONE);
                    setupViewPagerNew(viewPager);
                    tabs.setupWithViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    String errormsg = "";
                    if (statusCode == 404) {
                        try {
                            errormsg = errorResponse.getString("error");
                            Log.i("error", errormsg);
                            tv_error.setText(errormsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_error.setText(getString(R.string.error_server));
                        }
                    } else {
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Adds one slide per url_maps entry, with the key as its caption, the empty_image drawable if
     * loading fails, and this fragment as the click listener, then sets the indicator, the caption
     * animation and a 5000 ms cycle duration.
     */
    private void ShowSlider() {

        for (String name : url_maps.keySet()){

            TextSliderViewCustom textSliderView = new TextSliderViewCustom(getActivity());
            // Both orientation branches configure the slide identically; they differ only in what
            // they log.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                System.out.println(TAG + " landscape ");
                textSliderView
                        .description(name)
                        .image(url_maps.get(name))
                        .error(R.drawable.empty_image)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);
            } else {
                System.out.println(TAG + " potrait ");
                textSliderView
                        .description(name)
                        .image(url_maps.get(name))
                        .error(R.drawable.empty_image)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);
            }

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The map key also goes into the slide bundle under "extra".
            textSliderView.getBundle()
                    .putString("extra",name);

            mDemoSlider.addSlider(textSliderView);

        }

        mDemoSlider.setCustomIndicator(indicator);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(5000);
        mDemoSlider.addOnPageChangeListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
