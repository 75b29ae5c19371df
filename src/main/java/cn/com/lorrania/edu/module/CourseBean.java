package cn.com.lorrania.edu.module;

/**
 * Course of the study history (ApiService.course, which nothing calls).
 */
public class CourseBean {
}
