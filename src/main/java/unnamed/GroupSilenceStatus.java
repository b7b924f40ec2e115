/*
 * Group-wide silence status: normal, in whitelist or in blacklist, each paired with a fixed code
 * from 0 to 2 that getValue returns.
 */
package unnamed;

public enum GroupSilenceStatus {
    /**
     * 群全员静默状态：正常
     */
    GROUP_SILENCE_STATUS_NORMAL(0),
    /**
     * 群全员静默状态：在白名单中
     */
    GROUP_SILENCE_STATUS_IN_WHITELIST(1),
    /**
     * 群全员静默状态：在黑名单中
     */
    GROUP_SILENCE_STATUS_IN_BLACKLIST(2);

    public int getValue() {
        return value;
    }

    public int value;
    GroupSilenceStatus(int value){
        this.value = value;
    }
}
