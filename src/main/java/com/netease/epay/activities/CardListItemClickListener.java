/*
 * Opens CardDetailActivity for the tapped card of the current tab, passing the card as the "card"
 * extra with request code 1.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.epay.model.BankCard;

class CardListItemClickListener implements AdapterView.OnItemClickListener
{
    final CardListActivity activity;

    CardListItemClickListener(CardListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        CardListState cardState = (CardListState) activity.tabs.get(activity.currentTab);

        // position indexes straight into the current tab's cards list, so the list view must show
        // those cards in the same order.
        BankCard card = (BankCard) cardState.cards.get(position);
        Intent i = new Intent(activity, CardDetailActivity.class);
        i.putExtra("card", card);
        activity.startActivityForResult(i, 1);
    }
}
