/*
 * Pairs a dictionary item code with its display value for one feedback type; both are Strings with
 * plain accessors and no checks.
 */
package cn.com.lorrania.edu.module;

/**
 * 反馈类型
 */
public class FeedbackTypeBean {

    private String dataDictItemCode;//：字典表id
    private String itemValue;//：字典表内容

    public String getDataDictItemCode() {
        return dataDictItemCode;
    }

    public void setDataDictItemCode(String dataDictItemCode) {
        this.dataDictItemCode = dataDictItemCode;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
