/*
 * Pairs a list of audio items with the number of the last item listened to. Neither value is
 * checked against the other, so the number may match no entry in the list, and the list is null
 * until it is set.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class AudioListBean {

    private String lastListenAudioNo;
    private List<AudioBean> listenAudioList;

    public String getLastListenAudioNo() {
        return lastListenAudioNo;
    }

    public void setLastListenAudioNo(String lastListenAudioNo) {
        this.lastListenAudioNo = lastListenAudioNo;
    }

    public List<AudioBean> getListenAudioList() {
        return listenAudioList;
    }

    public void setListenAudioList(List<AudioBean> listenAudioList) {
        this.listenAudioList = listenAudioList;
    }
}
