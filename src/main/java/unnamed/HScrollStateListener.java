package unnamed;

import com.amap.api.services.network.FeedCardInfo;

/** The horizontal scroll of a feed card's slide view. */
public interface HScrollStateListener {
    void onScrollStart();

    void onScrolling(FeedCardInfo.ScrollState cardInfo);

    void onScrollEnd(FeedCardInfo.ScrollState cardInfo);
}
