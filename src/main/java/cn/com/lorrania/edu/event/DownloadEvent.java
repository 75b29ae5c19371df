package cn.com.lorrania.edu.event;

/**
 * RxBus event: a download was started; counted by MainActivity.
 */
public class DownloadEvent {
}
