/*
 * Posts the quiz result log to a cloud endpoint and deletes the log once the server confirms it.
 * The constructor builds the endpoint from the cloud_storage_ip_address preference, a fixed path
 * and ReaderServer.map. run uploads quizPath, the file QuizView writes before starting this on a
 * new thread.
 */
package com.galvovex.dps.view.plugins.quiz;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.ReaderServer;
import com.galvovex.dps.view.eduactionrecord.sync.HttpRequestManager;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class UploadQuiz implements Runnable{

	private Context mContext;
	private final String YES = "YES";
	private final String NO = "no";
	private String quizCloudIp = "http://";
	private SharedPreferences sp;
	/**
	 * Shared with QuizView in the same package, which writes the result JSON here.
	 */
	protected static  String quizPath = Constant.DATAPATH +"/quiz_result.log";
	protected static  String quizPath_Answer = Constant.ANSWER;
	protected static final String quizResultPath =Constant.DATAPATH + "/";
	public static String quizPath_time =Constant.ANSWER + "upload_time.log";
	public UploadQuiz(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		quizCloudIp += sp.getString("cloud_storage_ip_address", "203.0.113.10");
		quizCloudIp = ReaderServer.map(quizCloudIp + "/cloudstore/ITTestScore");
	}
	@Override
	public void run() {
		uploadFile(quizPath);
	}
	
	/**
	 * Returns without action when there is no Wi-Fi or no file, and does nothing further after a
	 * transport error or a non-200 status. On 200 the whole body is read, and the file is deleted
	 * only when the body is exactly YES; any other reply keeps it for a later call.
	 */
	public void uploadFile(String filePathName) {
		if(!HttpUtils.checkWiFiActive(mContext)){
			return;
		}
		HttpResponse response = null;
		File f = new File(filePathName);
		if (!f.exists()) {
			return;
		}
		String result = null;
		try {
			response=HttpRequestManager.postFile(quizCloudIp, filePathName);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(response!=null&&response.getStatusLine().getStatusCode()==200){
    		HttpEntity r_entity = response.getEntity();
    		try {
				result=EntityUtils.toString(r_entity);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		if(YES.equals(result)){
        		f.delete();
    		}
    	}
	}

}
