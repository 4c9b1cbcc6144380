package com.britenex.share.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britenex.share.R;

import java.io.File;

/** Shows a log file (extras mExtraLogFile = path, mExtraLogTitle); Clear empties it after a confirm. */
public class ViewLogfile extends Activity {

    File logFile;
    ScrollView scrollView;
    private TextView logText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shr_pref_backup_log);

        scrollView = (ScrollView) findViewById(R.id.sv_01);
        logText = (TextView) findViewById(R.id.tv_01);

        String path = getIntent().getStringExtra("mExtraLogFile");
        String title = getIntent().getStringExtra("mExtraLogTitle");
        // Without a path extra the File has an empty path. Reading it fails, and the view shows no
        // text.
        logFile = new File(path == null ? "" : path);
        if (title != null) setTitle(title);

        findViewById(R.id.bt_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the positive button is pressed; Cancel only closes the
                // dialog.
                new AlertDialog.Builder(ViewLogfile.this)
                        .setMessage(R.string.share_log_clear_confirm)
                        .setPositiveButton(R.string.share_clear, new ClearLogClickListener(ViewLogfile.this))
                        .setNegativeButton(R.string.share_cancel, null)
                        .show();
            }
        });
        findViewById(R.id.bt_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reload();
    }

    /**
     * Rereads the whole file on each call. An unreadable file shows as empty text.
     */
    void reload() {
        String text = FileUtils.readText(logFile);
        logText.setText(text == null ? "" : text);
        // Posted so that it runs after the TextView has laid out the new text, once its height is
        // known.
        scrollView.post(new ScrollToBottomTask(this));
    }
}
