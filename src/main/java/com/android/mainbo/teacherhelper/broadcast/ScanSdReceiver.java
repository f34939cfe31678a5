/*
 * Reacts to the media scanner's start and finish broadcasts by querying the external audio, video
 * and image tables of the media store. Both branches run the same three queries in the same order,
 * and any other action does nothing.
 */
package com.android.mainbo.teacherhelper.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class ScanSdReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
    	// Calling equals on the constant means a null action falls through both branches instead
    	// of throwing.
    	if(Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					null,null,null,null);
			context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					null,null,null,null);
			context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, null, null, null);
    		
    	} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
    		// Same three queries, in the same order, as the started branch.
    		context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					null,null,null,null);
			context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					null,null,null,null);
			context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, null, null, null);
    	}
	}
}
