package com.amap.api.services.network;

import java.util.ArrayList;
import java.util.List;

/**
 * An immersive feed card's info: the model it shows (modelId), its dial type (dialType: 0 and 4 a
 * motion line, others an arc), the dial's degree marks (degreeMarks) and its tips (tips).
 */
public class FeedCardInfo {
    public long modelId;
    public int dialType;
    public List<DialMark> degreeMarks = new ArrayList<>();
    public ArrayList<String> tips = new ArrayList<>();

    /** The state of a card while it scrolls: direction is its scroll direction. */
    public static class ScrollState {
        public int direction;
    }

    /** One card of the feed list: its title and its container's bottom margin (px). */
    public static class Card {
        public String title;
        public int bottomMargin;
    }

    /** The feed layer's state: the card in view. */
    public static class LayerState {
        public ScrollState cardState = new ScrollState();
    }

    /** The gesture dial a card shows: its type (as dialType above) and marks. */
    public static class GestureDial {
        public int type;
        public List<DialMark> marks = new ArrayList<>();
    }

    /** One mark of a dial: type (1 a dot, else a line) from start to end. */
    public static class DialMark {
        public int type;
        public float start;
        public float end;
    }
}
