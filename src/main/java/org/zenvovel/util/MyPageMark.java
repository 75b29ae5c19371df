/*
 * Records where a page starts, as paragraph, element and character indices, along with a page
 * number and a title. It converts to and from JSON using the same five keys. after orders two
 * marks by paragraph, then element, then character.
 */
package org.zenvovel.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageMark implements Serializable {
    public int pIndex = 0;

    public int eIndex = 0;

    public int cIndex = 0;

    /**
     * The three-index constructor leaves pageNo at 1 and title empty.
     */
    public int pageNo = 1;

    public String title = "";


    public MyPageMark(int pIndex, int eIndex, int cIndex) {
        super();
        this.pIndex = pIndex;
        this.eIndex = eIndex;
        this.cIndex = cIndex;
    }



    /**
     * Keys are read in order. A missing or mistyped key throws JSONException, which is caught
     * here, so that field and every later one keep their defaults.
     */
    public MyPageMark(JSONObject jsonObj) {
        super();
        try{
            pIndex = jsonObj.getInt("pIndex");
            eIndex = jsonObj.getInt("eIndex");
            cIndex = jsonObj.getInt("cIndex");

            pageNo = jsonObj.getInt("pageNo");
            title = jsonObj.getString("title");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the given mark is later than or equal to this one. For this mark at
     * (3,2,0): (3,5,0) gives true, (3,1,9) gives false, and (3,2,0) gives true.
     */
    public boolean after(MyPageMark position) {
        if (position.pIndex != pIndex) {
            return position.pIndex > pIndex;
        }
        if (position.eIndex != eIndex) {
            return position.eIndex > eIndex;
        }
        if (position.cIndex != cIndex) {
            return position.cIndex > cIndex;
        }
        return true;
    }


    /**
     * 封装成json对象
     */
    public JSONObject parseJSONObject(){
        JSONObject jsonObj = new JSONObject();
        try{
            jsonObj.put("eIndex", this.eIndex);
            jsonObj.put("cIndex", this.cIndex);
            jsonObj.put("pIndex", this.pIndex);

            jsonObj.put("pageNo", this.pageNo);
            jsonObj.put("title", this.title);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return jsonObj;
    }
}
