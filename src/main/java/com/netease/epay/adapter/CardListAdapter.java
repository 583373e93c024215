/*
 * Binds bank cards to list rows. getView reuses rows through a CardViewHolder kept in the view
 * tag. It fills that holder with a type-and-usage label, the account number and the bank name. It
 * then asks the shared ImageLoader for the bank icon, with a CardImageLoadListener tied to this
 * adapter. getCount treats a null list as empty, but getItem and getView index the list directly.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.BankCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private Context context;

    private List cards;

    private ImageLoader imageLoader;

    /**
     * The list may be null here. getCount then reports 0 until setCards supplies one.
     */
    public CardListAdapter(Context ctx, List cards) {

        this.context = ctx;
        this.cards = cards;
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setCards(List cards) {

        this.cards = cards;
    }

    @Override
    public int getCount() {

        if (cards == null)
            return 0;

        return cards.size();
    }

    /**
     * Indexes the list directly, so it needs a non-null list and an in-range position.
     */
    @Override
    public Object getItem(int position) {

        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardViewHolder holder;

        // A new row looks up its child views once and stores them in the tag. Reused rows take the
        // else branch and skip the lookups.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_card_list_cell, null);
            holder.cardImageView = (ImageView) convertView
                    .findViewById(R.id.card_imgv);
            holder.cardTypeView = (TextView) convertView
                    .findViewById(R.id.card_type_textView);
            holder.cardNumberView = (TextView) convertView
                    .findViewById(R.id.card_number);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_card_bankname);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // Every element must be a BankCard, or this cast throws.
        BankCard card = (BankCard) cards.get(position);

        String typeName = BankCard.getBankCardTypeLabel(card
                .getBankCardType());

        String usage = BankCard.getUsageLabel(card.getCardType());

        // The two labels are joined with two spaces. For example, labels A and B show as "A  B".
        String typeAndUsage = typeName + "  " + usage;

        holder.cardTypeView.setText(typeAndUsage);
        holder.cardNumberView.setText(card.getBankAccount());
        holder.bankNameView.setText(card.bankName);

        // Loads the icon into the holder's image view on every bind, so a reused row is pointed at
        // the current card's icon.
        imageLoader.displayImage(card.getBankIconUrl(), holder.cardImageView, new CardImageLoadListener(this));

        return convertView;
    }
}
