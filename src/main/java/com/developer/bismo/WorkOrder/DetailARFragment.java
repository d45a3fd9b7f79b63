/*
 * Shows the details of one AR record. When its view is created, it reads the problem id, problem
 * description, creation date and AR id from the application-wide GlobalVariable. It then reformats
 * the date and fills the bound views. The values are read only once per view creation, so they
 * must be set on GlobalVariable before this fragment's view is built.
 */
package com.developer.bismo.WorkOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailARFragment extends Fragment {
    @BindView(R.id.tv_datetime_ar_detail)
    TextView tv_datetime;
    @BindView(R.id.tv_ar_code_ar_detail)
    TextView tv_arcode;
    @BindView(R.id.tv_prob_id_ar_detail)
    TextView tv_prob_id;
    @BindView(R.id.tv_description_ar_detail)
    TextView tv_description;
    @BindView(R.id.ll_description_ar_detail)
    LinearLayout ll_description;

    private String prob_id = "";
    private String prob_desc = "";
    private String ar_createdate = "";
    private String ar_id = "";
    private GlobalVariable gv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detailar,container,false);
        // Binding fills the tv_ and ll_ fields from v, so it must run before any of them is used
        // below; until then they are null.
        ButterKnife.bind(this,v);

        // The cast only succeeds if the app's application context is a GlobalVariable.
        gv =(GlobalVariable) getActivity().getApplicationContext();
        prob_id = gv.getProbId();
        prob_desc = gv.getProbDescription();
        ar_createdate = gv.getArCreateDate();
        ar_id = gv.getArID();

        String date_ar = ar_createdate;
        System.out.println("ar_createdate: "+ar_createdate);

        // Parsing reads a leading yyyy-MM-dd date and ignores any text after it. Input that does
        // not start with such a date throws ParseException, which is caught and leaves date_fix
        // null.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Date date_fix = null;
        try{
            date_fix = input.parse(date_ar);
        }catch (ParseException e){
            e.printStackTrace();
        }
        // The same formatter is reused with a new pattern. With Locale.UK, day 05 of month 03
        // prints as "5 Mar" followed by the four-digit year.
        input.applyPattern("d MMM yyyy");
        String dateTaken = "";
        // When parsing failed, the date view gets an empty string rather than the raw input.
        if (date_fix != null) {
            dateTaken = input.format(date_fix);
        }
        System.out.println("tanggal "+dateTaken);

        tv_arcode.setText("# "+ar_id);
        tv_datetime.setText(dateTaken);
        tv_prob_id.setText(prob_id);
        // The description row is made visible only for text that is non-null, non-empty and not
        // the word "null" in any letter case. Otherwise the row keeps the visibility set in the
        // layout.
        if(prob_desc!=null && !prob_desc.equalsIgnoreCase("") && !prob_desc.equalsIgnoreCase("null")) {
            ll_description.setVisibility(View.VISIBLE);
            tv_description.setText(prob_desc);
        }
        return v;
    }
}
