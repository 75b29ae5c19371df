/*
 * Wraps a single memberNo string behind a plain getter and setter.
 */
package cn.com.lorrania.edu.module;

public class MemberNoBean {
    private String memberNo;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
