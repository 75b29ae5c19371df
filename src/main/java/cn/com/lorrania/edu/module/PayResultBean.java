package cn.com.lorrania.edu.module;

/**
 * Result of getPayResult.
 */
public class PayResultBean {

}
