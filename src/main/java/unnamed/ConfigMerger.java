package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

/**
 * Utility to merge two {@link Config} objects.
 */
public final class ConfigMerger {

    /**
     * Merge two {@link Config} objects to one.
     *
     * <p> This will do a union operation to aggregate all options of the two {@link Config}
     * objects into one immutable Config. Options of {@code highPriority} are inserted over
     * those of {@code lowPriority}, keeping their own option priority.
     *
     * @param highPriority config preferred for option conflict
     * @param lowPriority  config replaced by the highPriority for option conflict
     * @return a merged Config, or an empty one when both are null
     */
    @NonNull
    public static Config merge(@Nullable Config highPriority,
            @Nullable Config lowPriority) {
        // Both null yields the empty bundle, never null.
        if (highPriority == null && lowPriority == null) {
            return OptionsBundle.emptyBundle();
        }
        // Low-priority options form the base, so each option present only there survives
        // unchanged.
        MutableOptionsBundle mergedOptionsBundle =
                lowPriority != null ? MutableOptionsBundle.from(lowPriority)
                        : MutableOptionsBundle.create();
        // With lowPriority null, this copies highPriority's options onto an empty bundle.
        if (highPriority != null) {
            for (Config.Option option : highPriority.listOptions()) {
                mergedOptionsBundle.insertOption(
                        option, highPriority.getOptionPriority(option), highPriority.retrieveOption(option));
            }
        }
        return OptionsBundle.from(mergedOptionsBundle);
    }

    /**
     * Check if the high config priority and the low option priority are a strict pair.
     * <p>
     * A strict pair exists in both of the following cases:
     * 1) The high config priority is ALWAYS_OVERRIDE and the low option priority is ALWAYS_OVERRIDE
     * 2) The high config priority is REQUIRED and the low option priority is REQUIRED
     */
    public static boolean isStrictPriorityPair(@NonNull Config.OptionPriority highConfigPriority,
            @NonNull Config.OptionPriority lowOptionPriority) {
        // Only identical ALWAYS_OVERRIDE or identical REQUIRED pairs match. A mixed pair such as
        // ALWAYS_OVERRIDE with REQUIRED, or any pair involving OPTIONAL, returns false.
        return (highConfigPriority == Config.OptionPriority.ALWAYS_OVERRIDE
                && lowOptionPriority == Config.OptionPriority.ALWAYS_OVERRIDE)
                || (highConfigPriority == Config.OptionPriority.REQUIRED
                && lowOptionPriority == Config.OptionPriority.REQUIRED);
    }
}
