package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Ranking group with its gold, silver and bronze members.
 */
public class RankZhaBean {
    private String typeName;
    private int count;
    private List<RankPerson> gold;
    private List<RankPerson> silve;
    private List<RankPerson> bronze;

    public String getTypeName() {
        return typeName;
    }

    public int getCount() {
        return count;
    }

    public List<RankPerson> getGold() {
        return gold;
    }

    public List<RankPerson> getSilve() {
        return silve;
    }

    public List<RankPerson> getBronze() {
        return bronze;
    }

    /**
     * Member of a ranking group.
     */
    public static class RankPerson {

    }
}
