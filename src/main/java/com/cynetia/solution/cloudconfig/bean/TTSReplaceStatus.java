package com.cynetia.solution.cloudconfig.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * TTS text replacements of one business type: the order statuses they apply to and the rules.
 */
public class TTSReplaceStatus {
    public final List<Integer> orderStatus = new ArrayList<>();
    public final List<TTSReplaceRules> rules = new ArrayList<>();

    public void addOrderStatus(int status) {
        orderStatus.add(status);
    }

    public void addTTSReplaceRules(TTSReplaceRules rule) {
        rules.add(rule);
    }

    public static class TTSReplaceRules {
        public String pattern;
        public String replace;
    }
}
