/*
 * Lets the user change the password through three fields (current, new and confirmation) and a
 * confirm button in the navigation bar. onClick sends the confirm tap to finishModifyPs. That
 * method checks the inputs on the UI thread and, if they pass, starts ModifyPsTask. The task calls
 * SettingManager off the UI thread. On a non-null result it opens LoginActivity, closes this page
 * and calls App.getApp().exit(false). Back leaves through doBackAnim without sending anything.
 */
package com.oa8000.android.setting.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android.App;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.setting.manager.SettingManager;
import com.oa8000.android.slide.util.SwipeBackActivity;
import com.oa8000.androidphone.R;

/**
 * Activity for changing the user password.
 */
public class SettingModifyPsActivity extends SwipeBackActivity implements OnClickListener {

    private EditText currentPsTextView;
    private EditText newPsTextView;
    private EditText confirmPsTextView;
    
    /**
     * Created on first use by getSettingManager, which the task calls from its background thread.
     */
    private SettingManager settingManager;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_ps_layout);

        initData();
    }

    /**
     * initial data from resource
     */
    private void initData() {
        // Runs before any of the inherited navigation views below are used.
        super.initNavigation();
        pullDownImageView.setVisibility(View.GONE);
        moduleNameTextView.setText(this.getResources()
                .getString(R.string.settingPsTitle));
        //初始化导航栏
        leftPartImageView.setVisibility(View.VISIBLE);
        leftPartImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.left_arrow_white));
        leftPartLinearLayout.setOnClickListener(this);
        rightPartTextView.setVisibility(View.VISIBLE);
        rightPartTextView.setText(this.getResources().getString(R.string.commonSure));
        rightPartTextView.setOnClickListener(this);
        // Kept as fields so that finishModifyPs can read their text when confirm is tapped.
        currentPsTextView = (EditText) this.findViewById(R.id.current_ps);
        newPsTextView = (EditText) this.findViewById(R.id.new_ps);
        confirmPsTextView = (EditText) this.findViewById(R.id.confirm_ps);

        TextView currentPsTitleTextView = (TextView) this.findViewById(R.id.current_ps_title);
        currentPsTitleTextView.setText(this.getResources().getString(R.string.settingCurrentPs));
        TextView newPsTitleTextView = (TextView) this.findViewById(R.id.new_ps_title);
        newPsTitleTextView.setText(this.getResources().getString(R.string.settingNewPs));
        TextView confirmPsTitleTextView = (TextView) this.findViewById(R.id.confirm_ps_title);
        confirmPsTitleTextView.setText(this.getResources().getString(R.string.settingConfirmPs));
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
        case R.id.left_part_layout:
            this.doBackAnim();
            break;
        case R.id.right_part:
            finishModifyPs();
            break;
        }
    }

    /**
     * check the data when finish button is clicked
     */
    private void finishModifyPs() {
        String currentPs = currentPsTextView.getText().toString();
        String newPs = newPsTextView.getText().toString();
        String confirmPs = confirmPsTextView.getText().toString();

        // The checks run in order (current, new, confirm), and the first empty field shows its own
        // message and stops, so each tap gives at most one toast.
        if (currentPs == null || currentPs.isEmpty() || currentPs.equals("")) {
            Toast.makeText(SettingModifyPsActivity.this, this.getResources().getString(R.string.settingInputCurrentPs),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPs == null || newPs.isEmpty() || newPs.equals("")) {
            Toast.makeText(SettingModifyPsActivity.this, this.getResources().getString(R.string.settingInputNewPs),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (confirmPs == null || confirmPs.isEmpty() || confirmPs.equals("")) {
            Toast.makeText(SettingModifyPsActivity.this, this.getResources().getString(R.string.settingInputConfirmPs),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The match check comes only after all three fields are filled. For example, new "abc"
        // with confirm "abd" shows the mismatch message and sends nothing.
        if (!newPs.equals(confirmPs)) {
            Toast.makeText(SettingModifyPsActivity.this, this.getResources().getString(R.string.settingCheckPs),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Argument order matters: the current password is params[0] and the new one is params[1]
        // in doInBackground. confirmPs equals newPs at this point.
        new ModifyPsTask().execute(currentPs, confirmPs);
    }
    
    /**
     * get setting manager
     * @return setting manager
     */
    public synchronized SettingManager getSettingManager() {

        // Because this is synchronized, two callers cannot each create a separate manager.
        if (this.settingManager == null) {
            this.settingManager = new SettingManager(this);
        }

        return this.settingManager;
    }
    
    /**
     * Sends the password change and returns to the login page on success.
     */
    private class ModifyPsTask extends AsyncTask<String, String, String> {

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread, and the returned string goes to onPostExecute.
            return getSettingManager().updateUserPassword(params[0], params[1]);
        }
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only a non-null result counts as success. On null nothing is shown and the page
            // stays open with its fields, so the user can try again.
            if (result != null) {
                Toast.makeText(SettingModifyPsActivity.this, R.string.settingModifyPsSuccess, Toast.LENGTH_SHORT).show();
                // On success the login page is started, with extra modifyPs set to true, before
                // this page closes and the exit call runs.
                Intent intent = new Intent();
                intent.putExtra("modifyPs", true);
                intent.setClass(SettingModifyPsActivity.this, LoginActivity.class);
                startActivity(intent);
                doBackAnim();
                App.getApp().exit(false);
            }
        }

    }
    
}
