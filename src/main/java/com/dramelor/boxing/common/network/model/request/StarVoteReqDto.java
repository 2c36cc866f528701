/*
 * Holds the vote and star ids for one vote request; it has setters only, and an id that is never
 * set stays 0.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * A paid vote for one star of a vote campaign.
 */
public class StarVoteReqDto extends BasePostParam {

    private long voteId; // 投票id
    private long starId; // 选手id

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }
}
