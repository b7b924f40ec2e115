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
 * to the feed's card info (b). c is the load state (0 idle).
 */
public class ae extends RecyclerView.Adapter<ae.a> {
    public final List<ge.b> a = new ArrayList<>();
    public ge b;
    public int c;

    public void a(List<ge.b> cards, ge info) {
        a.clear();
        if (cards != null) {
            a.addAll(cards);
        }
        b = info;
        notifyDataSetChanged();
    }

    @Override
    public a onCreateViewHolder(ViewGroup parent, int viewType) {
        return new a((IRHandDrawFeedCard) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ir_feed_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(a holder, int position) {
        ((IRHandDrawFeedCard) holder.itemView).bindCardInfo(b, a.get(position), false);
    }

    @Override
    public int getItemCount() {
        return a.size();
    }

    public static final class a extends RecyclerView.ViewHolder {
        a(IRHandDrawFeedCard card) {
            super(card);
        }
    }
}
