/*
 * Holds two string identifiers, corpId and kfId, each stored and returned unchanged by its setter
 * and getter.
 */
package cn.com.lorrania.edu.module;

public class WxKfBean {
    private String corpId;
    private String kfId;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getKfId() {
        return kfId;
    }

    public void setKfId(String kfId) {
        this.kfId = kfId;
    }
}
