/*
 * Static file helpers cover whole-file byte reads and writes, offset-based reads and writes
 * through RandomAccessFile, stream and file copies, and saving a Bitmap as PNG. Failures are
 * printed or logged rather than thrown, and are reported as null or false where a value is
 * returned. copyFileData combines an offset read of the source with the offset overload of
 * WriteFileByByte.
 */
package com.galvovex.cebx.internal.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * 文件的基础操作类
 * 
 */
public class FileUtils {

	/**
	 * 按字节读取文件原始数据
	 * 
	 * @param file
	 *            文件路劲
	 * @return 数据流
	 */
	public static byte[] ReadFileByBytes(String file) {
		File f = new File(file);
		byte[] buffer = null;
		// A missing file yields null rather than an empty array. The buffer size comes from
		// available() on the freshly opened stream.
		if (!f.exists()) {
			return buffer;
		}
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(f);
			buffer = new byte[fs.available()];
			fs.read(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buffer;
	}

	/**
	 * 将数据按照字节写入file文件中
	 * 
	 * @param file
	 *            写入文件路径
	 * @param datas
	 *            写入数据
	 * @return 是否写入成功
	 */
	public static boolean WriteFileByByte(String file, byte[] datas) {
		File f = new File(file);
		FileOutputStream fs = null;
		boolean flag = true;
		try {
			// Without an append flag, an existing file is truncated before the data is written.
			fs = new FileOutputStream(f);
			fs.write(datas);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	/**
	 * 将数据按照字节写入file文件中
	 * 
	 * @param file
	 *            写入文件路径
	 * @param datas
	 *            写入数据
	 * @param offset
	 *            写入位置
	 * @return 是否写入成功
	 */
	public static boolean WriteFileByByte(String file, byte[] datas ,long offset) {
		File f = new File(file);
		RandomAccessFile raf = null;
		boolean flag = true;
		try {
			// Mode "rw" creates the file if it is absent and keeps the bytes outside the written
			// range. Seeking past the end and then writing extends the file.
			raf = new RandomAccessFile(f, "rw");
			//移动指针到offset
			raf.seek(offset);  
			raf.write(datas);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	/**
	 * 从源文件offset1处读取len字节，写入输出文件的offset2处
	 * @param pdfPath 源文件路径
	 * @param offset1 源文件读取位置
	 * @param outputpath 输出文件的绝对路径
	 * @param offset2 输出文件写入位置
	 * @param len 复制的字节数
	 * @return 是否读到数据
	 */
	public static boolean copyFileData(String pdfPath, long offset1 , String outputpath , long offset2 , int len){
		boolean ret = false;
		File f = new File(pdfPath);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(f, "r"); 
			raf.seek(offset1);
			byte[] b = new byte[len];
			// read may return fewer than len bytes near the end of the file. With len 100 and 40
			// bytes left, it gives 40, and the array is trimmed to 40 so no zero padding is
			// written. At end of file it returns -1, and ret stays false.
			int datalen = raf.read(b);
			if(datalen>0){
			  if(datalen<len){
			    b = Arrays.copyOf(b, datalen);
			  }
			  WriteFileByByte(outputpath,b,offset2);
			  // ret reports only that bytes were read; the write's own boolean result is not
			  // consulted.
			  ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(raf !=null){
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}		
		}
		return ret;
	}	
	

	/**
	 * 从流写文件
	 * @param inputStream
	 * @param outputPath 输出文件的绝对路径
	 * @return
	 */
	public static boolean copyFile(InputStream inputStream, String outputPath){
		// The caller's input stream is closed in finally on both success and failure, so it must
		// not be reused afterwards.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputPath);

			byte[] buf = new byte[1024];
			int read;
			while((read = inputStream.read(buf)) != -1){
				fos.write(buf, 0, read);
			}
		} catch (Exception e) {
			Log.e("FileUtils", "复制文件到目录"+outputPath+"失败!");
			return false;
		}
		finally{
			try {
				inputStream.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	  //复制文件  
    public static void copyfile(File fromFile, File toFile)  
    {  
        // Returns silently when the source is missing, is not a regular file or cannot be read.
        // Otherwise it creates the target's parent directories and deletes any existing target
        // before copying.
        if(!fromFile.exists()){  
            return;  
        }  
        if(!fromFile.isFile()){  
            return;  
        }  
        if(!fromFile.canRead()){  
            return;  
        }  
        if(!toFile.getParentFile().exists()){  
            toFile.getParentFile().mkdirs();  
        }  
        if(toFile.exists()){  
        	toFile.delete();  
        }  
          
        FileInputStream fosfrom = null;  
        FileOutputStream fosto = null;  
        {  
            try  
            {  
            	  
                fosfrom = new FileInputStream(fromFile);  
                fosto = new FileOutputStream(toFile);  
                byte bt[] = new byte[1024];  
                int c;  
                // 小于0时代表已经读到文件结尾  
                while ((c = fosfrom.read(bt)) > 0)  
                {  
                    fosto.write(bt, 0, c); // 将内容写到新文件当中  
                }  
                  
            } catch (Exception ex) {  
                Log.e("readfile", ex.getMessage());  
            }finally{  
                try {  
                    if(fosfrom != null)   
                        fosfrom.close();  
                    if(fosto != null)   
                        fosto.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
    }  
	
	/**
	 * 对封面图片保存本地
	 */
	public static void saveMyBitmap(String outputPath,Bitmap mBitmap)   {
		
		// Parent directories are created first. An IOException from createNewFile is ignored,
		// because opening the FileOutputStream creates the file anyway.
		File f = new File(outputPath);
		
		File fpath=new File(f.getParent());
		if(!fpath.exists())
		{
			fpath.mkdirs();
		}		
	    try {
			f.createNewFile();
		} catch (IOException e) {
		}
	      FileOutputStream fOut = null;
	      try {
	           fOut = new FileOutputStream(f);
	           // PNG is lossless, so Android ignores the quality value of 100.
	           mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	      } catch (FileNotFoundException e) {
	           e.printStackTrace();
	      } finally {
	           if (fOut != null) {
	                try {
	                     fOut.flush();
	                     fOut.close();
	                } catch (IOException e) {
	                     e.printStackTrace();
	                }
	           }
	      }
	}
	
}
