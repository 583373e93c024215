/*
 * Holds a CardListActivity's loading flag, card list, scroll position and offset, and pending bank
 * card request.
 */
package com.netease.epay.activities;

import com.netease.epay.api.BankCardListRequest;

import java.util.List;

class CardListState
{
	final CardListActivity owner;
	public boolean loading;
	public List cards;
	public int scrollPosition;
	public int scrollOffset;
	public BankCardListRequest request;
	CardListState(CardListActivity owner)
	{
		this.owner = owner;
	}
}
