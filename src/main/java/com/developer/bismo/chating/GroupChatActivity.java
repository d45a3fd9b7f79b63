/*
 * Hosts the group chat list: it sets a black status bar on Lollipop and later, installs the
 * toolbar with an up arrow and a fixed title, and puts a GroupChatFragment into R.id.form on a
 * fresh start. The up arrow is routed through onBackPressed, so it leaves exactly as the system
 * back key does.
 */
package com.developer.bismo.chating;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.developer.bismo.R;

/**
 * Shows the user's work order group chats (GroupChatFragment in R.id.form). A room opens in
 * CustomChatActivity.
 */
public class GroupChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);

        // The status bar colour call exists only from Lollipop, and the colour is shown only while
        // the translucent flag is cleared and the bar-background flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        Toolbar toolbar = findViewById(R.id.toolbar_group_chat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.group_chat));

        // After a recreation the fragment manager restores the earlier fragment itself, so adding
        // one here again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form, new GroupChatFragment()).commit();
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
