package unnamed;

import com.amap.api.services.network.ge;

/** The horizontal scroll of a feed card's slide view. */
public interface HScrollStateListener {
    void onScrollStart();

    void onScrolling(ge.a cardInfo);

    void onScrollEnd(ge.a cardInfo);
}
