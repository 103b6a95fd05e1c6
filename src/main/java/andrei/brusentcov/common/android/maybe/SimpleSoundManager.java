/*
 * Plays a raw resource and runs a callback when playback ends.
 */
package andrei.brusentcov.common.android.maybe;

import android.content.Context;
import android.media.MediaPlayer;

public class SimpleSoundManager {

	private final Context  context;
	private final Runnable onFinish;
	private MediaPlayer    mp = null;

	public SimpleSoundManager(Context context, Runnable onFinish) {
		this.context  = context;
		this.onFinish = onFinish;
	}

	public boolean isPlaying() {
		return mp != null;
	}

	/**
	 * Each call makes a new player and makes it current, so isPlaying stays true until that player
	 * completes.
	 */
	public void PlayRaw(int resource) {
		mp = MediaPlayer.create(context, resource);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer player) {
				onFinish.run();
				player.release();
				// Clears the field only if no newer PlayRaw has replaced this player.
				if (mp == player)
					mp = null;
			}
		});
		
		mp.start(); // no need to call prepare(); create() does that for you
	}
}
