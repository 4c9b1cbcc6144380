/*
 * Shows a post's label, title, body and attached image paths, and lets the user check the Google
 * link and the chosen blog before scheduling an upload. onCreate reads the post from the intent
 * extras, builds the views and fills the edit fields. onResume loads the refresh token, reads the
 * blog id and name from default shared preferences, lists the attachments and then runs
 * updateViews, which reads all of that state to enable or disable the buttons. loadBlogs fetches
 * the blog list on a background thread for the selection dialog. saveState packs the edited text
 * into an intent for UploaderBloggerService and sets an alarm to start it two seconds later.
 */
package com.britenex.mellezo.mod.googleapi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.torletor.share.mod.api.google.BloggerApi;
import com.torletor.share.mod.api.google.GoogleOAuth;
import com.britenex.share.ShareApplication;

public class UploaderBlogger extends android.support.v7.a.u {

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and holds
	 * this activity.
	 */
	final Handler handler = new BloggerHandler(this);
	/**
	 * Read by createBlogListDialog: it must already hold the fetched blogs before dialog 1 is
	 * created, because its blogs size sets the list length.
	 */
	BloggerApi bloggerApi;
	GoogleOAuth googleApi;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog progressDialog;

	private long postId;
	private String postLabel;
	private String postTitle;
	private String postBody;

	/**
	 * Only the value 1 matters: saveState sends the post with the draft flag set when exitCode is
	 * 1, and with it cleared otherwise.
	 */
	int exitCode;
	String blogId;
	String blogName;
	private String[] imagePaths;

	private EditText labelEdit, titleEdit, bodyEdit;
	private TextView selectionText, attachText;
	private Button blogButton, userButton;
	private Button publishButton, saveDraftButton, cancelButton;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras postId stays 0, so initViews hides the edit fields and shows the
		// selection text.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			postId = extras.getLong("mExtraId");
			postLabel = extras.getString("mExtraBloggerLabel");
			postTitle = extras.getString("mExtraBloggerTitle");
			postBody = extras.getString("mExtraBloggerBody");
			imagePaths = extras.getStringArray("mExtraBloggerImage");
		}

		googleApi = new GoogleOAuth(this);

		// shared preferences hold the selected blog
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// Must run before the setText calls, because it is what assigns the edit fields.
		initViews();
		labelEdit.setText(postLabel);
		titleEdit.setText(postTitle);
		bodyEdit.setText(postBody);

		// forces the blog selection edittexts to lose focus
		findViewById(R.id.ll_00).requestFocus();
	}

	protected void onResume() {
		// loadRefreshToken() must be called before updateViews()
		googleApi.loadRefreshToken();
		loadBlogSettings();
		int len = imagePaths.length;
		if (len > 0) {
			// Writes a header line naming the photo directory, then one bullet per path with that
			// directory prefix removed; e.g. with photoDir "/p", "/p/a.jpg" is listed as " •
			// a.jpg".
			StringBuilder sb = new StringBuilder();
			sb.append(" " + MyApp.photoDir + "/...\n");
			for (int a = 0; a < len; a++) {
				sb.append(" \u2022 "
						+ imagePaths[a].replaceAll(MyApp.photoDir + "/", "")
						+ "\n");
			}
			attachText.setText(sb.toString());
		} else {
			attachText.setText("None!");
		}
		// Runs last because it reads hasRefreshToken and blogName, which the two loads above set.
		updateViews();
		super.onResume();
	}

    protected void onPause(){
        if(MyApp.debugMode){ Log.e("UploaderBlogger", "onPause"); }
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        if(MyApp.debugMode){ Log.e("UploaderBlogger", "onDestroy"); }
        super.onDestroy();
    }

	// this is the place I should store state about orientation
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// this is the place I should retrieve state about orientation
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Empty-string defaults mean blogName is never null, so the length checks in updateViews can
	 * run before any blog has been chosen.
	 */
	public void loadBlogSettings() {
		blogId = prefs.getString("google_blogid", "");
		blogName = prefs.getString("google_blogname", "");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 1 is the blog list; any other id returns null.
		case 1:
			dialog = createBlogListDialog();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	private String[] blogNames;

	/**
	 * One entry per blog in list order, so the index of a tapped item is also the index into
	 * bloggerApi.blogs.
	 */
	public AlertDialog createBlogListDialog() {
		int len = bloggerApi.blogs.size();
		blogNames = new String[len];
		for (int a = 0; a < len; a++) {
			blogNames[a] = bloggerApi.getBlogTitle(a);
		}

		AlertDialog selectDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_blogger_blog_list)
				.setItems(blogNames, new BlogSelectListener(this)).create();

		return selectDialog;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	public void initViews() {
		setContentView(R.layout.shr_blog_post_edit);
		setupToolbar();

		labelEdit = (EditText) findViewById(R.id.et_label);
		titleEdit = (EditText) findViewById(R.id.et_title);
		bodyEdit = (EditText) findViewById(R.id.et_body);
		selectionText = (TextView) findViewById(R.id.tv_selection);
		attachText = (TextView) findViewById(R.id.tv_attach);
		blogButton = (Button) findViewById(R.id.bt_blog);
		userButton = (Button) findViewById(R.id.bt_user);
		publishButton = (Button) findViewById(R.id.inc202_bt_01);
		saveDraftButton = (Button) findViewById(R.id.inc202_bt_02);
		cancelButton = (Button) findViewById(R.id.inc202_bt_03);

		publishButton.setText(R.string.share_m_blogger_publish);
		saveDraftButton.setText(R.string.share_m_blogger_save_draft);
		cancelButton.setText(R.string.share_cancel);

		// A positive postId means there is a post to edit, so the fields are shown; otherwise only
		// the selection text is visible.
		if (postId > 0) {
			selectionText.setVisibility(View.GONE);
			labelEdit.setVisibility(View.VISIBLE);
			titleEdit.setVisibility(View.VISIBLE);
			bodyEdit.setVisibility(View.VISIBLE);
		} else {
			selectionText.setVisibility(View.VISIBLE);
			labelEdit.setVisibility(View.GONE);
			titleEdit.setVisibility(View.GONE);
			bodyEdit.setVisibility(View.GONE);
		}

		userButton.setOnClickListener(new BloggerClickListener(this));
		blogButton.setOnClickListener(new BloggerPublishListener(this));

		publishButton.setOnClickListener(new BloggerCancelListener(this));
		saveDraftButton.setOnClickListener(new BloggerSaveListener(this));
		cancelButton.setOnClickListener(new BloggerCloseListener(this));
	}

	private void setupToolbar(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		// do not use: toolbar.setTitle()
		android.support.v7.a.a_2 ab = h();
		ab.b(false);
		ab.c(false);
		setTitle(R.string.share_m_blogger_title);
	}

	public void updateViews() {
		// The colours are ARGB values: green for a ready state and red for a missing one.
		if (googleApi.hasRefreshToken) {
			userButton.setTextColor(0xFF228000);
			userButton.setText("Link established");
			blogButton.setEnabled(true);
		} else {
			userButton.setTextColor(0xFFFF4040);
			userButton.setText("Not linked");
			blogButton.setEnabled(false);
		}

		if (blogName.length() > 0) {
			blogButton.setTextColor(0xFF228000);
            String labelx;
            // In debug mode the id is put before the name, e.g. "42. Travel" instead of "Travel".
            if(ShareApplication.debugMode){
                labelx = blogId + ". " + blogName;
            }else {
                labelx = blogName;
            }
			blogButton.setText(labelx);
		} else {
			blogButton.setTextColor(0xFFFF4040);
			blogButton.setText("No traget blog set");
		}

		// Publishing and saving a draft both need a refresh token and a chosen blog.
		if (googleApi.hasRefreshToken && blogName.length() > 0) {
			publishButton.setEnabled(true);
			saveDraftButton.setEnabled(true);
		} else {
			publishButton.setEnabled(false);
			saveDraftButton.setEnabled(false);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	public void loadBlogs() {
		// The dialog is indeterminate and can be cancelled (the last two arguments). Without a
		// token no thread starts and the sign-in info is shown instead.
		if (googleApi.hasRefreshToken) {
			// progress bar with blocked screen until the task completes
			progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.share_loading), true, true);
			// call api on background thread
			new BlogListThread(this).start();
		} else {
			googleApi.showSignInInfo();
		}

	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	// schedules the upload service through an alarm
	public void saveState() {
		// Three checks in turn: a token, a blog id and a non-empty title or body. If any fails, a
		// message is shown and no alarm is set.
		if (googleApi.hasRefreshToken) {
			if(blogId!=null&&blogId.length()>0) {
				boolean isDraft =exitCode==1;
				String label = labelEdit.getText().toString();
				String title = titleEdit.getText().toString();
				String body = bodyEdit.getText().toString();
				if(title.length()>0||body.length()>0) {
					// The timestamp only makes the intent's data URI unique. Intents that differ
					// in data do not match, so each call gets its own PendingIntent instead of
					// reusing an earlier one with the same request code.
					long ts = SystemClock.elapsedRealtime();
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(this, UploaderBloggerService.class);
					intent.setData(Uri.parse("custom://" + ts));
					intent.putExtra("mExtraId", postId);
					intent.putExtra("mExtraBloggerLabel", label);
					intent.putExtra("mExtraBloggerTitle", title);
					intent.putExtra("mExtraBloggerBody", body);
					intent.putExtra("mExtraBloggerPostMode", isDraft);
					intent.putExtra("mExtraBloggerImage", imagePaths);
					// The resource id is used only as the PendingIntent request code.
					PendingIntent pendingIntent = PendingIntent.getService(this,
							R.string.service_blog, intent,
							Intent.FLAG_ACTIVITY_NEW_TASK);
					// RTC_WAKEUP uses wall-clock time and wakes the device, so the service starts
					// about 2000 ms after this call even if the screen is off.
					am.set(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + 2000, pendingIntent);
					Toast.makeText(this, "Starting blogger upload job", Toast.LENGTH_LONG).show();
					if (MyApp.debugMode) {
						Log.e("UploaderBlogger", "alarm fired");
					}
				} else {
					Toast.makeText(this, R.string.share_m_blogger_nothing_to_post, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.share_m_blogger_select_blog, Toast.LENGTH_LONG).show();
			}
		} else {
			googleApi.showSignInInfo();
		}
	}
}
