package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Credit ranking (pageMemberCreditBank): own rank and a page of entries.
 */
public class PointsRankingBean {
    private String ownRank;
    private BankInfo bankInfo;

    public String getOwnRank() {
        return ownRank;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public static class BankInfo {
        private List<PointsInfo> data;

        public List<PointsInfo> getData() {
            return data;
        }
    }

    /**
     * Ranking entry; same fields as a credit record.
     */
    public static class PointsInfo extends PointsMyBean.PointsInfo {

    }
}
