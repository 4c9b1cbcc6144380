/*
 * MediaPlayer error callback that logs, stops and releases the player, then clears
 * alert.mediaPlayer; returning true marks the error handled so no completion callback follows.
 */
package com.britenex.mellezo.mod.alarm;

import android.media.MediaPlayer;

class AlarmPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final AlarmAlert alert;
	
	AlarmPlayerErrorListener(AlarmAlert a) {
		alert=a;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		alert.logger.log("ALR: Error while playing audio 1");
        player.stop();
        player.release();
        alert.mediaPlayer=null;
		return true;
	}
}
