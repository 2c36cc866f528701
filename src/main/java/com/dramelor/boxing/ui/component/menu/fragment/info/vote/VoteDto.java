/*
 * Response body for the vote list; votes holds the entries shown as rows.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

import java.util.List;

public class VoteDto
{
	public List<VoteVO> votes;

	public List<VoteVO> getVoteVOList()
	{
		return votes;
	}

	public void setVoteVOList(List<VoteVO> v){
		votes = v;
	}
}
