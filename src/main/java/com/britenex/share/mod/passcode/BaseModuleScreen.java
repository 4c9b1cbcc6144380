/*
 * Reads the mode extra and the stored passcode in onCreate, then does all further work in onClick
 * of the single button. The change flow is a small state machine in step: 0 checks the current
 * code, 1 takes a new code (empty removes it), and 2 confirms it. The only shared state is the
 * preference under KEY_PASSCODE, which is read again on each click.
 */
package com.britenex.share.mod.passcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.share.R;

/**
 * Passcode gate of an app. Default mode (launcher): without a stored passcode it opens
 * launchActivity at once; with one it opens launchActivity only after the right code.
 * Extra mExtraMode = 1: set, change or remove the passcode.
 * Subclasses set iconResId, appName and launchActivity in configure().
 */
public class BaseModuleScreen extends Activity implements View.OnClickListener {

    public static final String KEY_PASSCODE = "key_passcode";

    protected int iconResId;
    protected String appName;
    protected Class<?> launchActivity;

    protected int mode;
    private int step;
    private String newCode;
    private SharedPreferences prefs;

    private ImageView iconView;
    private TextView titleView;
    private TextView promptView;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mode = getIntent().getIntExtra("mExtraMode", 0);

        setContentView(R.layout.mod_passcode_view);
        iconView = (ImageView) findViewById(R.id.iv_01);
        titleView = (TextView) findViewById(R.id.tv_title);
        promptView = (TextView) findViewById(R.id.tv_01);
        codeEdit = (EditText) findViewById(R.id.et_01);
        ((Button) findViewById(R.id.bt_01)).setOnClickListener(this);

        // Runs after the views are found, so configure() can use them, and before
        // openLaunchActivity may be called below, which needs launchActivity.
        configure();

        String stored = prefs.getString(KEY_PASSCODE, "");
        if (mode == 1) {
            // Example: with no stored code, step is 1, so the first entry is taken as the new code
            // without any current-code check.
            step = (stored.length() > 0) ? 0 : 1;
            promptView.setText(step == 0 ? R.string.share_passcode_current : R.string.share_passcode_new);
        } else if (stored.length() == 0) {
            // An empty stored code means there is no gate; openLaunchActivity also finishes this
            // screen straight away.
            openLaunchActivity();
        } else {
            promptView.setText(R.string.share_passcode_enter);
        }
    }

    /** Shows the app icon and name; subclasses set them first. */
    public void configure() {
        if (iconResId != 0) iconView.setImageResource(iconResId);
        if (appName != null) titleView.setText(appName);
    }

    @Override
    public void onClick(View v) {
        String code = codeEdit.getText().toString();
        String stored = prefs.getString(KEY_PASSCODE, "");
        // Cleared before the check so every prompt starts empty, also after a wrong entry.
        codeEdit.setText("");

        if (mode != 1) {
            // String.equals compares exactly, with no trimming, so an empty stored code would
            // match only an empty entry.
            if (code.equals(stored)) {
                openLaunchActivity();
            } else {
                Toast.makeText(this, R.string.share_passcode_wrong, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        switch (step) {
            case 0: // current passcode
                if (code.equals(stored)) {
                    step = 1;
                    promptView.setText(R.string.share_passcode_new);
                } else {
                    Toast.makeText(this, R.string.share_passcode_wrong, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // new passcode
                // An empty new code removes the key instead of storing "", which launcher mode
                // would treat as no passcode anyway.
                if (code.length() == 0) {
                    prefs.edit().remove(KEY_PASSCODE).commit();
                    Toast.makeText(this, R.string.share_passcode_removed, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    newCode = code;
                    step = 2;
                    promptView.setText(R.string.share_passcode_confirm);
                }
                break;
            default: // confirm
                // A mismatch returns to step 1, so both the new code and the confirmation must be
                // typed again, and newCode is overwritten then.
                if (code.equals(newCode)) {
                    // commit() writes synchronously, so the value is stored before finish().
                    prefs.edit().putString(KEY_PASSCODE, newCode).commit();
                    Toast.makeText(this, R.string.share_passcode_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    step = 1;
                    promptView.setText(R.string.share_passcode_new);
                    Toast.makeText(this, R.string.share_passcode_mismatch, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void openLaunchActivity() {
        // The activity is started first and then this one finishes, so Back from launchActivity
        // does not return to the gate.
        startActivity(new Intent(this, launchActivity));
        finish();
    }
}
