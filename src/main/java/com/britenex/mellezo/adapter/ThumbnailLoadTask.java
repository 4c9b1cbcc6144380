/*
 * Fills one bound row a short time after binding. doInBackground only sleeps 300 ms, and all
 * loading, from decoding a thumbnail file to building HTML summaries through DBAdapter, happens in
 * onPostExecute on the UI thread. Before it touches any view, showResult compares the position
 * captured at bind time with the view's position tag, and it does nothing if the view has since
 * been bound to another row. What is shown depends on item.type, which also indexes
 * ItemOperations.typeIconIds.
 */
package com.britenex.mellezo.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord3;
import com.mellezo.data.ItemOperations;
import com.britenex.share.mod.media.ThumbnailGenerator;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;
import com.britenex.share.utils.TextConstants;

import java.io.File;


class ThumbnailLoadTask extends AsyncTask<Void, Void, Void>{
	final ThumbnailCursorAdapter adapter;
	final int position;
	final View view;
	final EntryRecord3 item;
	final ImageView thumbnail;
	final TextView text;
	
	//
	// constructor
	//
	ThumbnailLoadTask(ThumbnailCursorAdapter adapter, int position, View view, 
			EntryRecord3 item, ImageView thumbnail, TextView text){
		this.adapter = adapter;
		this.position = position;
		this.view = view;
		this.item = item;
		this.thumbnail = thumbnail;
		this.text = text;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		return delay(unused);
	}
	
	@Override
	protected void onPostExecute(Void unused){
		showResult(unused);
	}
	
	
	/*
	 * delay
	 */	
    protected Void delay(Void... unused){
    	try{
    		// An interrupted sleep is swallowed, and the task still goes on to onPostExecute.
    		Thread.sleep(300);
    	} catch(InterruptedException e) {}
    	return(null);
    }
	

	/*
	 * showResult
	 */
    protected void showResult(Void unused){
    	View view = this.view;
    	
    	// only fill the view if it still shows the same position
    	if(Integer.valueOf(position).equals(view.getTag(R.string.tag_async_list_pos))){
    		if(MyApp.debugMode) Log.e("CursorAdapterItem1", "bindView-onPostExecute"+item.displayText );

    		Bitmap bitmap = null;
    		String msg = ""; // alt error message
    		// Text is visible by default; only a successfully decoded thumbnail hides it.
    		text.setVisibility(View.VISIBLE);
    		
    		switch(item.type){
	    		case 0: 
	    		case 1:
	    			//images:  display the thumbnail.  
	    			if(item.displayText != null && item.displayText.length() > 0){
		    			File photoFile = new File(item.displayText);
		    			if(photoFile != null && photoFile.isFile()){	
		    				// Thumbnails live in MyApp.thumbDir under the group id and the photo's
		    				// file name, so group 42 and /pics/a.jpg give thumbDir/42_a.jpg; a
		    				// missing original or thumbnail leaves bitmap null and sets msg to the
		    				// matching error string.
		    				File thumbFile = new File(MyApp.thumbDir, item.groupId + "_" + photoFile.getName());
		    				if(thumbFile != null && thumbFile.isFile()){
		    					bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
			    				if(MyApp.debugMode) Log.e("CursorAdapterItem1","bindView-onPostExecute: getting thumb" );	    					
		    				} else { // could not find thumbfile
								msg = adapter.context.getString(R.string.noteedit_thumb_not_found);
			    				if(MyApp.debugMode) Log.e("CursorAdapterItem1","bindView-onPostExecute: cannot find thumb\n"+thumbFile.getAbsolutePath() );
		    				}
		    			} else { // could not find photofile
		    				msg = adapter.context.getString(R.string.noteedit_original_not_found);
		    				if(MyApp.debugMode) Log.e("CursorAdapterItem1","bindView-onPostExecute: cannot find orig\n"+photoFile.getAbsolutePath() );
		    			}
	    			
		    			if(bitmap != null){
		    				thumbnail.setPadding(0, 0, 0, 0);
		    				thumbnail.setImageBitmap(bitmap);
		    				text.setVisibility(View.GONE);
			    		} else {
			    			thumbnail.setImageResource(ItemOperations.typeIconIds[item.type]);
			    			text.setVisibility(View.VISIBLE);
			    			text.setText(msg);
			    		}
	    			}
		    		break;
	    		case 2: 
	    		case 3: 
	    		case 4: {    // media with a duration
					int duration;
					// size holds the file's last-modified time in milliseconds, or 0 if the file
					// is missing, and it feeds the date, weekday and time shown.
					long size = new File(item.displayText).lastModified();
					duration = ThumbnailGenerator.getVideoDuration(item.displayText);
					// msg joins item.note with <br> separators and is parsed with Html.fromHtml,
					// so markup inside the note is rendered too.
					msg = item.note
							+ "<br>" + TextConstants.linePrefix + " " + AppUtils.formatDuration(duration) + " s"
							+ "<br>" + TextConstants.linePrefix + " " + DateFormatter.formatDate(MyApp.dateFormat, size) + " "
							+ DateFormatter.format(adapter.context, "E", size) + ", "
							+ DateFormatter.formatTime(MyApp.timeFormat, size, "h:mm");
	    			thumbnail.setImageResource(ItemOperations.typeIconIds[item.type]);
		    		text.setText(Html.fromHtml(msg));				
	    			}break;
	    		case 5: {    // file: show its name and date
					long size = new File(item.displayText).lastModified();
	    			thumbnail.setImageResource(ItemOperations.typeIconIds[item.type]);
	    			// Only the part after the last '/' is shown, so /sdcard/docs/list.txt shows
	    			// list.txt; a path without '/' is shown whole because lastIndexOf returns -1.
	    			msg = item.displayText.substring(item.displayText.lastIndexOf("/")+1)
							+ "<br>" + TextConstants.linePrefix + " " + DateFormatter.formatDate(MyApp.dateFormat, size) + " "
							+ DateFormatter.format(adapter.context, "E", size) + ", "
							+ DateFormatter.formatTime(MyApp.timeFormat, size, "h:mm");
		    		text.setText(Html.fromHtml(msg));				
	    			}break;
	    		case 6: {    // task
	    			thumbnail.setImageResource(ItemOperations.typeIconIds[item.type]);
		    		// For task and expense records displayText holds a numeric group id;
		    		// Long.parseLong throws NumberFormatException if it is not one.
		    		long groupId = Long.parseLong(item.displayText);
	    			DBAdapter database = new DBAdapter(adapter.context);
	    			TaskHelper taskHelper = new TaskHelper(adapter.context, database);
	    			// The database is open only around the summary call, and a null summary yields
	    			// the fixed not-found text.
	    			database.open();
	    			String html = taskHelper.getItemsSummary(1, groupId);
	    			database.close();
	    			if(html == null) {
	    				text.setText("Attached content not found.");
	    			} else {
	    				text.setText(Html.fromHtml(html));
	    			}
	    			}break;
	    		case 7: {    // expense
	    			thumbnail.setImageResource(ItemOperations.typeIconIds[item.type]);
		    		long groupId = Long.parseLong(item.displayText);
	    			DBAdapter database = new DBAdapter(adapter.context);
	    			ExpenseManager expenseManager = new ExpenseManager(adapter.context, database);
	    			database.open();
	    			String html = expenseManager.buildHeaderSummary(1, groupId);
	    			database.close();
	    			if(html == null) {
	    				text.setText("Attached content not found.");
	    			} else {
	    				text.setText(Html.fromHtml(html));
	    			}
	    			}break;
	    		default:
	    			break;
	    	}
    		
    	}
    	else{
    		if(MyApp.debugMode) Log.e("CursorAdapterItem1", "async callback done, but View's been re-used. ignoring." );
    	}
    		
    }

    
}
