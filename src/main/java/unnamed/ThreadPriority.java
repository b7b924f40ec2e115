/*
 * Seven priority levels, with ordinals 0 (UI_TOP) through 6 (BG_LOW).
 */
package unnamed;

public enum ThreadPriority {
    UI_TOP,
    UI_NORMAL,
    UI_LOW,
    DEFAULT,
    BG_TOP,
    BG_NORMAL,
    BG_LOW
}
