package cn.com.lorrania.edu.module;

/**
 * Home pendant data (getPendantData).
 */
public class PendantBean {

}
