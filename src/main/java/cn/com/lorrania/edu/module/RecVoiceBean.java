package cn.com.lorrania.edu.module;

/**
 * Result of uploadAttachment.
 */
public class RecVoiceBean {

}
