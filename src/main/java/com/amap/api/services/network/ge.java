package com.amap.api.services.network;

import java.util.ArrayList;
import java.util.List;

/**
 * An immersive feed card's info: the model it shows (c), its dial type (d: 0 and 4 a motion line,
 * others an arc), the dial's degree marks (f) and its tips (k).
 */
public class ge {
    public long c;
    public int d;
    public List<g> f = new ArrayList<>();
    public ArrayList<String> k = new ArrayList<>();

    /** The state of a card while it scrolls: d is its scroll direction. */
    public static class a {
        public int d;
    }

    /** One card of the feed list, with its title; g is its container's bottom margin (px). */
    public static class b {
        public String a;
        public int g;
    }

    /** The feed layer's state: the card in view. */
    public static class e {
        public a a = new a();
    }

    /** The gesture dial a card shows: its type (as d above) and marks. */
    public static class j {
        public int a;
        public List<g> b = new ArrayList<>();
    }

    /** One mark of a dial: a (1 a dot, else a line) from b to c. */
    public static class g {
        public int a;
        public float b;
        public float c;
    }
}
