/*
 * Holds a file extension and a raw data buffer. The buffer is allocated by NewData and filled in
 * place afterwards.
 */
package com.galvovex.cebxkit;

public class CxFileInfo{
    public String               fileExt          =   null;
    public long                 filedatalength;
    public byte[]               filedataBuf;
    
    public CxFileInfo(){
        fileExt         =   null;
        filedatalength  =   0;
        filedataBuf     =   null;
    } 
    public void NewfileExt(char[] ar){
        fileExt = new String(ar);
    }
    /**
     * The (int) cast keeps the low 32 bits of the length, so lengths above Integer.MAX_VALUE do
     * not allocate that many bytes.
     */
    public void NewData(long dataLength){
        filedatalength = dataLength;
        filedataBuf = new byte[(int)filedatalength];
    }
}
