/*
 * Receives the HTTP reply to a video-info request made by VodInfoTask and turns it into a Message
 * on the task's handler. A success is parsed into a VideoInfo and posted with what=1, or with
 * what=0 and a detail code in arg2. A network failure first switches hosts and retries through the
 * task. Once the retries are used up, it posts a what=0 message whose VideoInfo carries the error
 * code in selectedIndex. Nothing is posted, and no retry happens, after the task's callback has
 * been cancelled.
 */
package com.tencent.qqlive.mediaplayer.vodinfo;

import android.os.Message;

import org.apache.http.Header;
import org.json.JSONException;

import com.tencent.qqlive.mediaplayer.http.TextResponseHandler;
import com.tencent.qqlive.mediaplayer.utils.ErrorUtils;
import com.tencent.qqlive.mediaplayer.utils.Logger;

class  VodInfoHttpCallback extends TextResponseHandler {
	final VodInfoTask task;	
	VodInfoHttpCallback(VodInfoTask t, String urlStr) {
		super(urlStr);
		task = t;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		Logger.log("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + task.callback.isCancelled());

		if(!task.callback.isCancelled()){
			try {
				Logger.log("VodInfoProcess.java", 679, 40, "MediaPlayerMgr", "[getvkey]return = " + responseString);
				// Resets the retry budget after any reply arrives, so a later failure again gets
				// its full set of host switches.
				task.retryCount = 0;
				VideoInfo fi = task.parseVideoInfo(responseString);
				Message msg = null;
				// When parseVideoInfo returns null, no message is sent at all.
				if(fi != null) {
					msg = new Message();
					msg.arg1 = task.requestId;
					msg.obj = fi;
					// The parser signals success with selectedIndex 0; any other value is sent as
					// a failure with detail code 10006.
					if(fi.getSelectedIndex() == 0){
						msg.what = 1;
					} else {
						msg.what = 0;
						msg.arg2 = 10006;
					}
					task.handler.sendMessage(msg);
					
				}
			} catch (JSONException e) {
				// JSON parse errors are reported with arg2=10008, and the converted error code
				// goes into selectedIndex of a fresh VideoInfo.
				Message msg = new Message();
				VideoInfo fi = new VideoInfo();
				int err = ErrorUtils.toErrorCode(e);
				fi.setSelectedIndex(err);
				msg.what = 0;
				msg.arg1 = task.requestId;
				msg.arg2 = 10008;
				msg.obj = fi;
				task.handler.sendMessage(msg);
			} catch (Exception e){
				// Any other exception is reported with arg2=40000. This catch must follow the
				// JSONException one, since it would otherwise swallow that case.
				Message msg = new Message();
				VideoInfo fi = new VideoInfo();
				int err = ErrorUtils.toErrorCode(e);
				fi.setSelectedIndex(err);
				msg.what = 0;
				msg.arg1 = task.requestId;
				msg.arg2 = 40000;
				msg.obj = fi;
				task.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Logger.log("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "MediaKey callback canceled: " + task.callback.isCancelled());
		if(!task.callback.isCancelled()){
			Logger.log("VodInfoProcess.java", 679, 20, "MediaPlayerMgr", "[getvkey]return = statusCode" + statusCode + "; responseString " + responseString + "; throwable" + (throwable != null ? throwable.toString() : ""));
			// Switch between hosts and retry until the retry budget is spent.
			if(task.retryCount <= 2){
				// Retries happen while retryCount is 0, 1 or 2, which gives three retries. The
				// host flips on each retry, so attempts alternate between the two hosts. The
				// fourth failure in a row falls through to the else branch.
				task.useBackupHost = ! task.useBackupHost;
				Logger.log("VodInfoProcess.java", 0, 20, "MediaPlayerMgr", " change host, retry");
				task.retryCount += 1;
				task.retry();
			} else {
				// Gives up with arg2=10001. The error code goes into selectedIndex and the
				// throwable's text goes into fileId, which is empty when the throwable is null.
				int err = ErrorUtils.toErrorCode(throwable);
				String msg = throwable != null ? throwable.toString() : "";
				VideoInfo fi = new VideoInfo();
				fi.setSelectedIndex(err);
				fi.setFileId(msg);
				Message message = new Message();
				message.obj = fi;
				message.what = 0;
				message.arg1 = this.task.requestId;
				message.arg2 = 10001;
				task.handler.sendMessage(message);
			}			
		}
	}



}
