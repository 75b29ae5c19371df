/*
 * Holds one TCP connection for uploads and downloads. connect opens the socket with a 5-second
 * read timeout and wraps its streams in a line reader and a DataOutputStream. The other methods
 * then use these to stream file bytes from an offset, send UTF strings and read text lines, until
 * closeSocket releases them. Before connect the streams are null, so sends do nothing or return
 * false and reads return null or an empty string.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import com.galvovex.dps.utils.LogTag;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;

/**用于上传和下载*/
public  class SocketManager{
	
  private static final String TAG="SocketManager";
  private static final int READCOUNT=3;
  public  static int port=8888;
  private OutputStream netOut;
  private DataOutputStream doc;
  private Socket client;
  private BufferedReader is;
 
  
  
  public  void connect(String site,int port) throws UnknownHostException, IOException{
	  
	  client = new Socket(site,port); 
	  client.setSoTimeout(5000);//设置读取超时时限
	  LogTag.i(TAG,"Client is created! site:"+site+" port:"+port);  
	  //创建从服务器发送来的读入流 
	  if(client!=null){
	      is=new BufferedReader(new InputStreamReader(client.getInputStream()));	
	      netOut = client.getOutputStream();
		  doc = new DataOutputStream(netOut);
	  }
	 
  }
	/** 读取数据并往Socket里面写数据*/
	public boolean sendFile(String path,long start){
		if(doc!=null){
			byte[]bs=new byte[1024];
			/**通过定位来实现断点上传*/
			File file=new File(path);
			RandomAccessFile randomAccessFile=null;
			int len=0;
			try {
				 randomAccessFile=new RandomAccessFile(file, "rw");
				 randomAccessFile.seek(start);
				 while((len=randomAccessFile.read(bs, 0, bs.length))>0){
					    doc.write(bs, 0, len);
					    doc.flush();
				  }
				    return true;
			} catch (IOException e) {
				LogTag.i(TAG, "上传过程出现问题，或者已经上传");
				e.printStackTrace();
			}finally{
				if(randomAccessFile!=null){
					try {
						randomAccessFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
						
			}
		}
		return false;
	}
  /**
   * writeUTF prefixes a two-byte length and uses modified UTF-8, so the peer must read it in that
   * format.
   */
  public void sendMsg(String str) throws IOException{
	  if(doc!=null){
		  doc.writeUTF(str);
		  doc.flush();
	  }
  }
  public  String readLine() throws IOException{
	 String result=null;
	  if(is!=null){
	    result=is.readLine(); 
	   }
	  return result;
  }
  
  /**
   * Reads exactly three lines, each followed by ';': lines "a", "b", "c" give "a;b;c;". A line
   * missing at end of stream appends "null", and each line may wait up to the 5-second timeout.
   */
  public String  read() throws IOException{
	  StringBuffer sb=new StringBuffer();
	  if(is!=null){
	    for(int i=1;i<=READCOUNT;i++){
	      sb.append(is.readLine());
	      sb.append(';');
	    }
	    
	   }
	 return sb.toString();
  }
  
  public void closeSocket(){
	  try {
		if(doc!=null){
		  doc.close();
		}
		if(netOut!=null){
			netOut.close();
		}
		if(is!=null){
			is.close();
		}
		if(client!=null){
			client.close();
		}
		LogTag.i("退出socket","退出socket");
	} catch (IOException e) {
		e.printStackTrace();
		LogTag.i(TAG, e.getMessage()+"");
	}
  }
}
