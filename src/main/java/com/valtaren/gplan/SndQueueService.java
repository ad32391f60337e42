/*
 * Queues event strings in memory, stores them in a comma-separated "infos" file, and posts them
 * one at a time to a stats endpoint along with a generated user id and a timestamp. Callers add
 * values with postInfo. start launches the service only when checkStatus and checkTime both return
 * true, and onStartCommand then spawns two threads. The out thread drains the static list once a
 * second and appends values not already in the file. The in thread, every two seconds, posts the
 * entry at the index saved in "process" and advances that index once a reply comes back.
 */
package com.valtaren.gplan;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class SndQueueService extends Service {	
	/**
	 * Shared by postInfo callers and the out thread, and each access holds its monitor.
	 */
	public static ArrayList<String> strings = new ArrayList<String>();
	public static String sndtag = "svcstatus2";
	/**
	 * checkTime parses this as yyyy-MM-dd, which means midnight of that day; both worker loops
	 * stop once that moment has passed.
	 */
	public static String endts = "2015-04-07";

	public static boolean checkStatus(){
		try{
			if(FileIO.get(sndtag).trim() != ""){
				return false;
			}
		}catch(Exception e){
		}
		
		return true;
	}
	
	/**
	 * Returns true until the current time is after midnight of endts, and false on a parse
	 * failure, which also ends both worker loops.
	 */
	public static boolean checkTime(){
		String dateStr = endts;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date date = sdf.parse(dateStr);
			Date curdate = new Date();
			
			if(date.before(curdate)) {
				return false;
			}
			return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Reads the id from the "info" file, or builds one as UU_, a random UUID and eight digits of
	 * day, hour, minute and second, then saves it so later calls reuse it.
	 */
	public static String fetchUserId(){
		String fName = "info";
		String userId = FileIO.get(fName);
		if(userId == ""){
			String tag = new SimpleDateFormat("ddHHmmss").format(new Date());
			String uid = "UU_" + UUID.randomUUID().toString();
			userId = uid + "_" + tag;
			FileIO.save(fName, userId);
		}
		return userId.trim();
	}
		
	/**
	 * Removes from the front, so items leave in the order postInfo added them, and returns "" when
	 * the list is empty.
	 */
	public static String getInfo(){	
		String info = "";
		synchronized (strings){
			if (strings.size() > 0){
				info = strings.remove(0);
			}
		}
		
		return info;
	} 
	
	public static String getTimeString(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	public static void postInfo(String info){
		synchronized (strings){
			strings.add(info);
		}			
	}
	
	/**
	 * Static entry point that relies on UnityPlayerNativeActivity.getContext() to supply the
	 * context used to start the service.
	 */
	public static void start(){			
		if(checkStatus() && checkTime()){
			//启动service
			Context cx = UnityPlayerNativeActivity.getContext();
			Intent i = new Intent(cx, SndQueueService.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction("com.loyalsoft.gplan.SndQueueService");
			cx.startService(i);
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {			
		//启动两个线程
		startInThread();	
		startOutThread();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void startInThread(){
		new Thread() {	
			public void run() {			
				while(SndQueueService.checkTime()){
					try{
						//读文件
						String infos = FileIO.get("infos").trim();
						Log.i("SndQueueService", "infos........>" + infos);
						if(infos != ""){
							String idx = FileIO.get("process").trim();
							Log.i("SndQueueService", "process........>" + idx);
							
							// Example: infos "a,b,c" with process "1" gives pos 1, so "b" is
							// posted next.
							String[] data = infos.split(","); 
							int pos = 0;
							if(idx == ""){
								pos = 0;
							}else{
								pos = Integer.parseInt(idx);
							}
							
							if(data.length > pos){
								String cmd = "uid=" + SndQueueService.fetchUserId() + "&info=Event_" + data[pos] + "&ts=" + SndQueueService.getTimeString();
								Log.i("SndQueueService", "params........>" + cmd);
								String url = "http://stats.example/api/Requests/MobileInfo.php";
								String resp = HttpRequest.sendPost(url, cmd);	
								Log.i("SndQueueService", "resp........>" + resp);
								
								// The index advances only after a reply, so the same entry is
								// retried every two seconds until one arrives.
								if(resp != ""){
									//更新文件
									pos++;
									FileIO.save("process", String.valueOf(pos));
								}
							}
						}
						
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						
					}
				}
			}
		}.start();
	}
	
	public void startOutThread(){
		new Thread() {	
			public void run() {			
				while(SndQueueService.checkTime()){
					try{
						//文件写入
						String info = getInfo();					
						if(info != ""){
							//写文件
							String infos = FileIO.get("infos");
							
							boolean canOp = true;
							// Matching against the stored values means each distinct value is
							// written only once.
							String[] data = infos.split(",");
							
							for(String s : data){
								if(s.trim().equals(info)){
									canOp = false;
									break;
								}
							}
							
							if(canOp){
								// Adds a comma only when the file already has content, which keeps
								// the format the in thread splits on.
								if(infos != ""){
									info = "," + info;
								}
								
								FileIO.append("infos", info);
								Log.i("SndQueueService", "append........>" + info);
							}
						}
						
						Thread.sleep(1 * 1000);					
					} catch(InterruptedException e) {	
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
