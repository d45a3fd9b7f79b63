/*
 * Shows the splash layout, waits about 3.5 seconds on a background thread, starts fetching the
 * Firebase token if none is stored, and then opens HomeActivity or LoginActivity depending on the
 * session's login state. Both the token and the login state come from SessionManager, and the
 * splash activity finishes itself before the next screen starts.
 */
package com.developer.bismo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.developer.bismo.UserManagement.LoginActivity;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashScreen extends Activity {

    private Thread mSplashThread;
    private SessionManager session;
    private GlobalVariable gv;
    private static String TAG = "SplashScreen";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spashscreen);

        session = new SessionManager(getApplicationContext());
        gv = (GlobalVariable) getApplicationContext();

        // The wait runs on its own thread so the splash layout keeps drawing.
        TimeWait();

    }
    public void TimeWait() {

        mSplashThread = new Thread() {

            @Override
            public void run() {

                try {
                    // Waits on the thread's own monitor, which nothing notifies, so this acts as a
                    // 3501 ms sleep; an interrupt ends the wait early and is ignored.
                    synchronized(this){
                        // Wait given period of time
                        wait(3501);
                    }
                } catch(InterruptedException ex){
                }

                finish();

                System.out.println("session register "+session.getRegisterId());
                // An empty register id means no token has been saved yet; the token fetch runs
                // alongside the screen change below rather than before it.
                if(session.getRegisterId().equalsIgnoreCase("")){
                    System.out.println("session register kosong");
                    getREGTRANSID();
                }else {

                    System.out.println("session register tidak kosong");
                }

                // The login state alone picks the next screen: HomeActivity when logged in,
                // LoginActivity otherwise.
                if(session.isLoggedIn()){

                    // Launch next Activity

                    finish();

                    Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 0);

                }else{

                    // Launch next Activity

                    finish();

                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 0);
                }



            }
        };

        mSplashThread.start();
    }

    /**
     * Gets the Firebase token on a background thread and saves it as the register id; any
     * exception becomes an error text returned to onPostExecute, which does nothing with it.
     */
    public void getREGTRANSID() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {


                String msg = "";
                String token = "";

                try {

                    token = FirebaseInstanceId.getInstance().getToken();

                    System.out.println(TAG + " : token :"+ token);

                    session.setRegisterId(token);
                    System.out.println("save token");

                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }

                System.out.println("*** Prepare Registrasion ID ***");
                return msg;

            }

            @Override
            protected void onPostExecute(String msg) {
            }

        }.execute(null, null, null);
    }

    //This method will be called when the operating system is running out of memory
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
