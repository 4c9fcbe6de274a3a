/*
 * Requests the server list through ProtocolManager and keeps it as ServerAddress entries.
 * requestServers cancels the last issued id before sending. onResult handles only the reply
 * matching the latest id, and it notifies BulletNotifier listeners after each such reply,
 * successful or not.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.bullet.protocol.ProtocolManager;
import com.tencent.qqlive.mediaplayer.bullet.protocol.ResultCallback;
import com.tencent.qqlive.mediaplayer.bullet.protocol.ServerSelector.ServerAddress;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.NACRequest;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.NACResponse;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ServerInfo;

import java.util.ArrayList;

/**
 * 获取Server列表
 *
 */
public class ServerListLoader extends BulletNotifier implements ResultCallback{
     private ArrayList servers =  null;
     private int requestId = -1;
     
     public ServerListLoader(){
    	 this.servers = new ArrayList();
     }
     
     /**
      * Returns the internal list itself, which a later reply clears and refills.
      */
     public ArrayList getServers(){
    	 return this.servers;
     }

	@Override
	public void onResult(int requestId, int error, com.qq.taf.jce.JceStruct request, com.qq.taf.jce.JceStruct response) {
		if(requestId == this.requestId){	
			if(error == 0 && response != null){
			  NACResponse serverResp = (NACResponse)response;
			  ArrayList serverInfoList = serverResp.serverList;
			  
			 
				  // A reply with no list keeps the previous servers. Entries that are null or have
				  // an empty address are skipped, so three entries with one blank address yield
				  // two servers.
				  if(serverInfoList != null){
					  this.servers.clear();
					  int serverNum = serverInfoList.size();
			  
					  for(int i = 0; i < serverNum; i++){
						  ServerInfo info = (ServerInfo)serverInfoList.get(i);
						  if(info != null && !TextUtils.isEmpty(info.address)){
							  ServerAddress server = new ServerAddress(info.address, "80", 3);
							  this.servers.add(server);
							  
						  }
					  }  
				  }
			  
			}
			
			// The error code is passed as value and success is always true, so listeners must read
			// value to detect a failure.
			this.postNotify(this, error, true, false);
		}		
	}
	
	/**
	 * 获取服务器列表
	 */
	public void requestServers(){
		if(this.requestId != -1){
			  ProtocolManager.getInstance().cancelRequest(requestId);
		}		
		
		this.requestId = ProtocolManager.nextRequestId();
		NACRequest request = new NACRequest();		
		ProtocolManager.getInstance().sendRequestDefault(this.requestId , request, this);	
	}
	
	
	
	
}
