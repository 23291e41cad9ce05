// Stand-in for the app's backend (test support, not a product file): trace uploads.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** jobs.md §6 #27: the trace uploads (/v2/event|activity|system|task), counted per kind. */
final class TraceApi {
    private TraceApi() {}

    private static final Map<String, Integer> received = new LinkedHashMap<>();

    static void register(StandInServer s) {
        for (String kind : new String[] {"event", "activity", "system", "task"}) {
            s.routes.put("/v2/" + kind, req -> {
                synchronized (received) {
                    received.merge(kind, 1, Integer::sum);
                }
                return null;
            });
        }
        // test admin: GET the uploads counted so far
        s.routes.put("/__standin/traces", req -> {
            synchronized (received) {
                return new LinkedHashMap<>(received);
            }
        });
    }
}
