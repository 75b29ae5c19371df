/*
 * Holds one extension part: five text fields, each filled from a char array, plus a raw data
 * buffer. The buffer is allocated by NewData and then filled in place by whoever holds it.
 */
package com.galvovex.cebxkit;

public class CxExtensionPart{
    public String               partID          =   null;
    public String               name            =   null;
    public String               version         =   null;
    public String               author          =   null;
    public String               company         =   null;
    public long                 filedatalength;
    public byte[]               filedataBuf;
    
    /**
     * Sets the same values the field declarations already give. Text fields start null, the length
     * is 0 and there is no buffer.
     */
    public CxExtensionPart(){
        partID          =   null;
        name            =   null;
        version         =   null;
        author          =   null;
        company         =   null;
        filedatalength  =   0;
        filedataBuf     =   null;
    }
    
    /**
     * Records the length and allocates a zeroed buffer of that size. The (int) cast keeps only the
     * low 32 bits, so 4294967296L gives an empty buffer, and a negative result throws
     * NegativeArraySizeException.
     */
    public void NewData(long dataLength){
        filedatalength = dataLength;
        filedataBuf = new byte[(int)filedatalength];
    }
    /**
     * Each New* method replaces its field with a copy of the characters.
     */
    public void NewpartID(char[] ar){
        partID = new String(ar);
    }
    public void Newname(char[] ar){
        name = new String(ar);
    }
    public void Newversion(char[] ar){
        version = new String(ar);
    }
    public void Newauthor(char[] ar){
        author = new String(ar);
    }
    public void Newcompany(char[] ar){
        company = new String(ar);
    }
}
