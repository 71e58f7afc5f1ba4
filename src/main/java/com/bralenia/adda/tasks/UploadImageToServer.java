/*
 * Uploads one file to hostUrl on a background thread and reports to a UIHandler on the main
 * thread. A null upload result sends what -2; otherwise it sends what -1 with the response string
 * in obj. The Context argument is not stored.
 */
package com.bralenia.adda.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UIHandler;

import java.io.File;

public class UploadImageToServer extends AsyncTask<Void, Void,String>{
	private String hostUrl;
	private UIHandler handler;
	private File fileName;
	private String page;
	private String type;

	public UploadImageToServer(String hostUrl, UIHandler handler, File fileName
            , Context context, String type,String page) {
		super();
		this.hostUrl = hostUrl;
		this.handler = handler;
		this.fileName= fileName;
		this.type = type;
		this.page= page;
	}
	@Override
	protected String doInBackground(Void... params) {
		// No gallery id is sent with this upload.
		String response = Utilities.sendImageFileToServer(hostUrl, fileName, page, type,null);
		return response;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result == null){
			handler.sendEmptyMessage(-2);
		}
		else{
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = -1;
			handler.sendMessage(msg);
		}
		
	}

}
