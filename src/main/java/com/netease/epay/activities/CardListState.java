package com.netease.epay.activities;

import com.netease.epay.api.BankCardListRequest;

import java.util.List;

/**
 * Holds card list and paging fields for one CardListActivity owner.
 */
class CardListState
{
	final CardListActivity owner;
	public boolean hasMore;
	public List cards;
	public int pageCount;
	public int pageNumber;
	public BankCardListRequest selectedCard;
	CardListState(CardListActivity owner)
	{
		this.owner = owner;
	}
}
