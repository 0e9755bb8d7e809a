package com.torrerel.zcqapp.ranking.model;

/**
 * One adviser of the interview ranking: who, of which company (qualified or not), and how many
 * people the adviser got hired.
 */
public class CountRankingMaodel {
    private String userId;
    private String userName;
    private String avatar;
    private String companyName;
    private boolean qualification;
    private int count;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isQualification() {
        return qualification;
    }

    public int getCount() {
        return count;
    }
}
