/*
 * A start/stop button and a cancel button drive one MediaRecorder held in recorder, with recording
 * tracking whether it runs. The result is set to canceled at the start and replaced only when stop
 * is pressed. Cancelling during a recording deletes the partial file, and onDestroy stops any
 * recorder still open.
 */
package com.britenex.share.mod.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.share.R;

import java.io.File;

/**
 * Records a voice memo into the file named by extra mExtraVoiceFile; returns RESULT_OK with
 * the file uri as data, or RESULT_CANCELED.
 */
public class SoundRecorder extends Activity implements View.OnClickListener {

    private String voiceFile;
    private MediaRecorder recorder;
    private boolean recording;
    private TextView statusView;
    private Button recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_recorder_soundrecorder);

        voiceFile = getIntent().getStringExtra("mExtraVoiceFile");
        statusView = (TextView) findViewById(R.id.tv_01);
        recordButton = (Button) findViewById(R.id.bt_01);
        recordButton.setOnClickListener(this);
        findViewById(R.id.bt_02).setOnClickListener(this);

        statusView.setText(R.string.share_recorder_ready);
        // Set first, so Back or any early finish, including a failed start, reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_01) {
            if (!recording) {
                startRecording();
            } else {
                stopRecording();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(voiceFile))));
                finish();
            }
        } else {
            if (recording) {
                stopRecording();
                // Only a file recorded in this session is deleted; cancelling before start leaves
                // any existing file alone.
                new File(voiceFile).delete();
            }
            finish();
        }
    }

    private void startRecording() {
        try {
            File dir = new File(voiceFile).getParentFile();
            // Creates missing parent folders so the output file can be written; a null parent, as
            // for a bare file name, is skipped.
            if (dir != null && !dir.isDirectory()) dir.mkdirs();

            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile);
            recorder.prepare();
            recorder.start();

            recording = true;
            recordButton.setText(R.string.share_recorder_stop);
            statusView.setText(R.string.share_recorder_recording);
        } catch (Exception e) {
            // On failure the partly set-up recorder is released and the screen closes with
            // RESULT_CANCELED.
            if (recorder != null) recorder.release();
            recorder = null;
            Toast.makeText(this, getString(R.string.share_recorder_error) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop() throws RuntimeException when no valid data was captured, e.g. stop right
                // after start; release still runs afterwards.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing recorded
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    @Override
    protected void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
