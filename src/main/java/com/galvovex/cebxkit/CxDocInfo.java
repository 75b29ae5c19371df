/*
 * Holds document metadata as strings. Every field stays null until its matching New* method builds
 * a String from a char array. Each such method replaces only its own field, and String(char[])
 * copies the array, so changing the array later does not change the stored value. Passing a null
 * array makes the String constructor throw NullPointerException.
 */
package com.galvovex.cebxkit;

public class CxDocInfo{
    /**
     * A null field means the value was never supplied. An empty string means an empty array was
     * supplied.
     */
    public String               docID        = null;
    public String               title        = null;
    public String               author       = null;
    public String               subject      = null;
    public String               keywords     = null;
    public String               creator      = null;
    public String               creationdate = null;
    public String               version      = null;
    public String               creatorID    =  null;
    public String               moddate      =  null;
    public String               docyype      =  null;
    
    /**
     * Copies the whole array, so an array of length 0 gives "", not null.
     */
    public void NewdocID(char[] ar){
        docID = new String(ar);
    }
    public void Newtitle(char[] ar){
        title = new String(ar);
    }
    public void Newauthor(char[] ar){
        author = new String(ar);
    }
    public void Newsubject(char[] ar){
        subject = new String(ar);
    }
    public void Newkeywords(char[] ar){
        keywords = new String(ar);
    }
    public void Newcreator(char[] ar){
        creator = new String(ar);
    }
    public void Newcreationdate(char[] ar){
        creationdate = new String(ar);
    }
    public void Newversion(char[] ar){
        version = new String(ar);
    }
    public void NewcreatorID(char[] ar){
        creatorID = new String(ar);
    }
    public void Newmoddate(char[] ar){
        moddate = new String(ar);
    }
    public void Newdocyype(char[] ar){
        docyype = new String(ar);
    }
}
