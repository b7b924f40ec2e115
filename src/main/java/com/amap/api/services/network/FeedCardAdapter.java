package com.amap.api.services.network;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.bundle.immersiverender.ui.IRHandDrawFeedCard;
import com.cynetia.solution.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The immersive feed list's adapter: one hand-drawn feed card per card of the list, each bound
 * to the feed's card info. loadState is the load state (0 idle).
 */
public class FeedCardAdapter extends RecyclerView.Adapter<FeedCardAdapter.CardHolder> {
    public final List<FeedCardInfo.Card> cards = new ArrayList<>();
    public FeedCardInfo info;
    public int loadState;

    public void setData(List<FeedCardInfo.Card> cards, FeedCardInfo info) {
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder((IRHandDrawFeedCard) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir_feed_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        ((IRHandDrawFeedCard) holder.itemView).bindCardInfo(info, cards.get(position), false);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static final class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(IRHandDrawFeedCard card) {
            super(card);
        }
    }
}
