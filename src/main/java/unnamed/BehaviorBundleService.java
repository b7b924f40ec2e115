package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The user's recorded behaviour, for on-device inference: one map per record.
 */
public interface BehaviorBundleService {
    /**
     * Records of business bizId between startTime and endTime, at most limit, of the given scope.
     */
    List<Map<String, Object>> queryBehaviorData(String bizId, long startTime, long endTime, int limit, String scope);

    /**
     * Page views of eventType between startTime and endTime, at most limit.
     */
    List<Map<String, Object>> queryPagePvData(String eventType, long startTime, long endTime, String scope, int limit);
}
