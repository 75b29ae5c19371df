package cn.com.lorrania.edu.module;

/**
 * Ranking row.
 */
public class RankBean {
    private String name;
    private String score;
    private int rank;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public RankBean(String name, String score, int rank) {
        this.name = name;
        this.score = score;
        this.rank = rank;
    }
}
