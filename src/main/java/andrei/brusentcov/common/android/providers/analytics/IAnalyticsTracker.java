/*
 * Initialised with a context, then records events by category and action, and views by name.
 */
package andrei.brusentcov.common.android.providers.analytics;

import android.content.Context;

public interface IAnalyticsTracker {
	void Init(Context ctx);

	void TrackEvent(String category, String action);

	void TrackView(String name);
}
