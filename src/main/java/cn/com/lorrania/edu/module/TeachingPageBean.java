package cn.com.lorrania.edu.module;

/**
 * Result of getTeachingPageData.
 */
public class TeachingPageBean {

}
