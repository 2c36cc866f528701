/*
 * Two fan rankings. The profile page shows the first three entries of the longer list.
 */
package com.dramelor.boxing.ui.component.mine.vo;

import java.util.ArrayList;

public class UserRankViewVO {
	public ArrayList<RankItemVO> praiseRank;//点赞粉丝排行榜
	public ArrayList<RankItemVO> rewardRank;// 打赏粉丝排行榜
}
