/*
 * Holds one organisation entry as id, code and name strings, and also exposes the name as the text
 * a picker list shows.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class ApplyOrgnazationBean implements Serializable {

    private String id; // 部门序列
    private String orgnazationCode; // 部门编码
    private String orgnazationName; // 部门名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgnazationCode() {
        return orgnazationCode;
    }

    public void setOrgnazationCode(String orgnazationCode) {
        this.orgnazationCode = orgnazationCode;
    }

    public String getOrgnazationName() {
        return orgnazationName;
    }

    public void setOrgnazationName(String orgnazationName) {
        this.orgnazationName = orgnazationName;
    }

    /**
     * 得到需要在PickerView中显示的文本内容
     */
    public String getPickerViewText() {
        // Returns the name field unchanged, so an entry whose name was never set gives the picker
        // null, and the id and code never appear in that text.
        return this.orgnazationName;
    }

}
