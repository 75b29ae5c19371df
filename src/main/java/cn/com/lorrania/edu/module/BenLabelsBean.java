package cn.com.lorrania.edu.module;

/**
 * Filter chip of the score list: code and name; isNowTerm "1" for the current term.
 */
public class BenLabelsBean {
    private String code;
    private String name;
    private String isNowTerm;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIsNowTerm() {
        return isNowTerm;
    }

    public void setIsNowTerm(String isNowTerm) {
        this.isNowTerm = isNowTerm;
    }

    public BenLabelsBean(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
