/*
 * Wraps a native library's resource, audio and XML encryption routines behind static Java methods.
 * The static block loads the library when the class is first initialised, and a load failure is
 * only printed. The path-based methods return false for a null path without entering native code.
 * The main.xml decoders build a key by passing the UTF-8 bytes of orgInfo followed by fkey through
 * the native random, Base64-decode the ciphertext, decrypt it natively and read the result as
 * UTF-8.
 */
package com.galvovex.cebx.internal.utils;

import com.galvovex.dps.utils.base64.Base64Transform;

import java.io.IOException;

public class EnDeCryption {

	
	// 加载C库 
	 static{ 
		 try {
		 // The platform maps this name to its library file, e.g. libEnDeCryption.so on Android.
		 System.loadLibrary("EnDeCryption");
		 } catch (UnsatisfiedLinkError e) {
		   e.printStackTrace();
		 } 
	 }
	
	/**
	 * 对res进行解密
	 * @param path
	 * @return
	 */
	public static boolean resDecode(String path){
		if(path!=null){
			return decodeRes(path);		
		}
		else
			return false;
	}
	/**
	 * 对res进行加密
	 * @param path
	 * @return
	 */
	public static boolean resEncode(String path){
		if(path!=null){
			return encodeRes(path);		
		}
		else
			return false;
	}

	/**
	 * 检查音频资源是否已加密
	 * @param path
	 * @return
	 */
	public static boolean isAudioEncode(String path){
		if(path!=null)
			return checkAudioEncode(path);		
		else
			return false;
	}
	
	/**
	 * 对音频res进行解密
	 * @param path
	 * @return
	 */
	public static boolean audioResDecode(String path){
		if(path!=null){
			return decodeAudioRes(path);		
		}
		else
			return false;
	}
	
	
	/**
	 * 对音频res进行加密
	 * @param path
	 * @return
	 */
	public static boolean audioResEncode(String path){
		if(path!=null){
			return encodeAudioRes(path);		
		}
		else
			return false;
	}
	
	
	private static native boolean encodeRes(String path);
	private static native boolean decodeRes(String path);
	
	private static native boolean encodeAudioRes(String path);
	private static native boolean decodeAudioRes(String path);
	private static native boolean checkAudioEncode(String path);
	
	/**
	 * 解密EXFC.XML配置信息 
	 * @param xmlBytes 待解密内容
	 * @param seeds 密钥
	 * @return String 配置信息
	 */
	private static native String decodeExfcXml(String xmlBytes, byte[] seeds);
	/**
	 * Static synchronized methods lock the class object, so no two of them run at once.
	 */
	synchronized public static String exfcXmlDecode(String xmlBytes, byte[] seeds){
		return decodeExfcXml(xmlBytes, seeds);	
	}
	/**
	 * 加密EXFC.XML配置数组信息<br>
	 * @param xmlBytes 加密字节数组
	 * @param seeds 密钥
	 * @return byte[] 加密后的数据
	 */
	private static native byte[] encodeExfcXml(byte[] xmlBytes, byte[] seeds);
	synchronized public static byte[] exfcXmlEncode(byte[] xmlBytes, byte[] seeds){
		return encodeExfcXml(xmlBytes, seeds);	
	}
	//对main.xml元数据信息进行解密
	private static native byte[] decodeMainXml(byte[] mainBytes, byte[] randomKeys);

	public synchronized static String mainXmlDecode(String filePath,String fkey,String orgInfo){
		try {
			// Concatenation order matters: orgInfo comes first, and swapping the two strings
			// yields different seeds and so a different key.
			byte[] seeds= (orgInfo+fkey).getBytes("utf-8");
			
			byte[] randomKeys = random(seeds);
			byte[] filebuff = FileUtils.ReadFileByBytes(filePath);
			//首先对原始密文进行解base64得到真实密文。（Base64）
			String decodeContent = Base64Transform.decode(new String(filebuff));
			// ISO-8859-1 maps each char U+0000 to U+00FF to the single byte of the same value,
			// which turns the decoded string back into ciphertext bytes.
			byte[] mainBytes = decodeContent.getBytes("iso-8859-1");
			// 然后对原始密文进行解密操作
			byte[] dedCexfXmlContent = decodeMainXml(mainBytes, randomKeys);
			String resultContent = new String(dedCexfXmlContent, "utf-8");
			return resultContent;
		} catch (IOException e) {			
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Any exception, including a missing file, is printed, and the method returns null, so
		// callers must check for null.
		return null;
	}
	
	/**
	 * Same steps as mainXmlDecode, but it takes the Base64 text directly instead of reading it
	 * from a file.
	 */
	public synchronized static String mainXmlDecodeContent(String decodeContent,String fkey,String orgInfo){
		try {
			byte[] seeds= (orgInfo+fkey).getBytes("utf-8");
			
			byte[] randomKeys = random(seeds);
			//首先对原始密文进行解base64得到真实密文。（Base64）
			String ecnodeContent = Base64Transform.decode(decodeContent);
			byte[] mainBytes = ecnodeContent.getBytes("iso-8859-1");
			// 然后对原始密文进行解密操作
			byte[] dedCexfXmlContent = decodeMainXml(mainBytes, randomKeys);
			String resultContent = new String(dedCexfXmlContent, "utf-8");
			return resultContent;
		} catch (IOException e) {			
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
		
	//产生随机密钥
	private static native byte[] random(byte[] seeds);
}
