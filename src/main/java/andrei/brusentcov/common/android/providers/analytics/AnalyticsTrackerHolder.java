/*
 * Forwards analytics calls to an optional IAnalyticsTracker set through Set; while none is set,
 * Init and both tracking calls are skipped.
 */
package andrei.brusentcov.common.android.providers.analytics;

import android.content.Context;

public class AnalyticsTrackerHolder implements IAnalyticsTracker {

	IAnalyticsTracker tracker;

	public IAnalyticsTracker Get() {
		return tracker;
	}

	public void Set(IAnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void Init(Context ctx) {
		// A tracker set after this call has not been initialised through this holder.
		if (HasObject()) tracker.Init(ctx);
	}

	public boolean HasObject() {
		return tracker != null;
	}

	@Override
	public void TrackEvent(String category, String action) {
		if (HasObject()) tracker.TrackEvent(category, action);
	}

	@Override
	public void TrackView(String name) {
		if (HasObject()) tracker.TrackView(name);
	}
}
