/*
 * Holds the option dictionaries for an application form. Each field maps a code key to its display
 * text, and some are nested by a parent key, such as specialty by level or degree and entranceexam
 * by further keys. Two helpers turn a dictionary into display text. getDisplayInfo looks up one
 * key, and getDefaultInfo takes the first usable entry. Both skip the key "-1" and fall back to
 * "". The class is Serializable, but serialising succeeds only if the stored map instances are
 * serialisable too.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc   : 基础信息
 * </pre>
 */

public class ApplyBasicsVoBean implements Serializable{

    /**
     * 政治面貌
     */
    private Map<String, String> politicalStatus;

    /**
     * 性别
     */
    private Map<String, String> gender;

    /**
     * 民族
     */
    private Map<String, String> nation;

    /**
     * 分配标志
     */
    private Map<String, String> distribution;

    /**
     * 婚姻状况
     */
    private Map<String, String> maritalType;

    /**
     * 户籍性质
     */
    private Map<String, String> ancestralNativeType;

    /**
     * 学位证 专业层次
     */
    private Map<String, String> specialtyLevelGroup;

    /**
     * 专业  每个层次对应的专业
     */
    private Map<String, Map<String, String>> specialty;

    /**
     * 其他高校非空  0-否  1-是
     */
    private Map<String, String> isGraduateFromCrtvu;

    /**
     * 学士学位
     */
    private Map<String, Map<String, String>> degree;

    /**
     * Three levels of string keys end in a code-to-text map. It is stored and returned as set,
     * with nothing here reading into it.
     */
    private Map<String, Map<String, Map<String, String>>> entranceexam;

    /**
     * 原始学历
     */
    private Map<String, String> originalSubject;


    /**
     * 原始专业
     */
    private Map<String, Map<String, String>> originalSubjectCategory;


    /**
     * 学历学位
     */
    private Map<String, String> originalEduType;


    /**
     * 原始文凭
     */
    private Map<String, String> orginialDegreeEvidence;


    /**
     * 老身份证件类型
     */
    private Map<String, String> oldIdentityType;


    /**
     * 大学英语学费来源	tuitionSource
     */
    private Map<String, String> tuitionSource;

    /**
     * 学历学位界面得到的就业状况
     */
    private Map<String, String> employmentState;

    public Map<String, String> getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(Map<String, String> politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public Map<String, String> getGender() {
        return gender;
    }

    public void setGender(Map<String, String> gender) {
        this.gender = gender;
    }

    public Map<String, String> getNation() {
        return nation;
    }

    public void setNation(Map<String, String> nation) {
        this.nation = nation;
    }

    public Map<String, String> getDistribution() {
        return distribution;
    }

    public void setDistribution(Map<String, String> distribution) {
        this.distribution = distribution;
    }

    public Map<String, String> getMaritalType() {
        return maritalType;
    }

    public void setMaritalType(Map<String, String> maritalType) {
        this.maritalType = maritalType;
    }

    public Map<String, String> getAncestralNativeType() {
        return ancestralNativeType;
    }

    public void setAncestralNativeType(Map<String, String> ancestralNativeType) {
        this.ancestralNativeType = ancestralNativeType;
    }

    public Map<String, String> getSpecialtyLevelGroup() {
        return specialtyLevelGroup;
    }

    public void setSpecialtyLevelGroup(Map<String, String> specialtyLevelGroup) {
        this.specialtyLevelGroup = specialtyLevelGroup;
    }

    public Map<String, Map<String, String>> getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Map<String, Map<String, String>> specialty) {
        this.specialty = specialty;
    }

    public Map<String, String> getIsGraduateFromCrtvu() {
        return isGraduateFromCrtvu;
    }

    public void setIsGraduateFromCrtvu(Map<String, String> isGraduateFromCrtvu) {
        this.isGraduateFromCrtvu = isGraduateFromCrtvu;
    }

    public Map<String, Map<String, String>> getDegree() {
        return degree;
    }

    public void setDegree(Map<String, Map<String, String>> degree) {
        this.degree = degree;
    }

    public Map<String, Map<String, Map<String, String>>> getEntranceexam() {
        return entranceexam;
    }

    public void setEntranceexam(Map<String, Map<String, Map<String, String>>> entranceexam) {
        this.entranceexam = entranceexam;
    }

    public Map<String, String> getOriginalSubject() {
        return originalSubject;
    }

    public void setOriginalSubject(Map<String, String> originalSubject) {
        this.originalSubject = originalSubject;
    }

    public Map<String, Map<String, String>> getOriginalSubjectCategory() {
        return originalSubjectCategory;
    }

    public void setOriginalSubjectCategory(Map<String, Map<String, String>> originalSubjectCategory) {
        this.originalSubjectCategory = originalSubjectCategory;
    }

    public Map<String, String> getOriginalEduType() {
        return originalEduType;
    }

    public void setOriginalEduType(Map<String, String> originalEduType) {
        this.originalEduType = originalEduType;
    }

    public Map<String, String> getOrginialDegreeEvidence() {
        return orginialDegreeEvidence;
    }

    public void setOrginialDegreeEvidence(Map<String, String> orginialDegreeEvidence) {
        this.orginialDegreeEvidence = orginialDegreeEvidence;
    }

    public Map<String, String> getOldIdentityType() {
        return oldIdentityType;
    }

    public void setOldIdentityType(Map<String, String> oldIdentityType) {
        this.oldIdentityType = oldIdentityType;
    }

    public Map<String, String> getTuitionSource() {
        return tuitionSource;
    }

    public void setTuitionSource(Map<String, String> tuitionSource) {
        this.tuitionSource = tuitionSource;
    }

    public Map<String, String> getEmploymentState() {
        return employmentState;
    }

    public void setEmploymentState(Map<String, String> employmentState) {
        this.employmentState = employmentState;
    }

    /**
     * Scans the entries instead of calling map.get, returning the value of the entry whose key
     * equals key, or "" if none matches. A null map throws, and so does a null key inside the map.
     * Example: with {"-1":"请选择","1":"男"}, key "1" gives "男".
     */
    public String getDisplayInfo(Map<String, String> map,String key){
        String result ="";
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> string : entrySet) {
            // Because the key must equal both key and not "-1", asking for "-1" always yields ""
            // even when that entry exists.
            if (string.getKey().equals(key)&&!string.getKey().equals("-1")){
                result = string.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the value of the first entry, in the map's iteration order, whose key is not "-1".
     * The result depends on the map type: a LinkedHashMap gives insertion order, while a HashMap's
     * order is unspecified. With {"-1":"请选择","1":"男"} it gives "男". An empty map, or one holding
     * only "-1", gives "".
     */
    public String getDefaultInfo(Map<String, String> map){
        String result ="";
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> string : entrySet) {
            if (!string.getKey().equals("-1")){
                result = string.getValue();
                break;
            }
        }
        return result;
    }
}
