/*
 * Wraps one MediaPlayer for the music stream and keeps its own finished and paused flags beside
 * it. A sound is loaded by PlayResSound, which also starts it, or by SetFileResource, which only
 * prepares it. Pause, Resume and Stop then work from those flags, and Dispose releases the player
 * for good.
 */
package andrei.brusentcov.common.android.maybe;

import andrei.brusentcov.common.IDisposable;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

public class SoundManager implements IDisposable {
	private boolean	isFinished	= false;
	private boolean	isPaused	= false;
	private int duration		= 0;

	public final MediaPlayer mediaPlayer;

	public SoundManager() {
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isFinished = true;
			}
		});
	}

	public void PlayResSound(int resID, Activity activity) {
		try
		{
			mediaPlayer.reset();
			// Loads by numeric resource ID through an android.resource URI; any exception is
			// swallowed, so on failure the flags and duration keep their earlier values.
			mediaPlayer.setDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + resID));
			mediaPlayer.prepare();
			isFinished = false;
			isPaused = false;
			duration = mediaPlayer.getDuration();

			mediaPlayer.start();
		}
		catch(Throwable error)
		{  
		}
	}

	public void SetFileResource(File file)
	{
		try
		{
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			isFinished = false;
			isPaused = false;
			duration = mediaPlayer.getDuration();
		}
		catch(Throwable error)
		{}
	}

	public boolean IsPlaying()
	{
		// True only while neither flag is set and the player reports playing, so a paused or
		// completed sound counts as not playing.
		return !isFinished && !isPaused && mediaPlayer.isPlaying();
	}
	public boolean IsFinished()
	{
		return isFinished;
	}
	public boolean IsPaused()
	{
		return isPaused;
	}

	public int GetDuration()
	{
		return duration;
	}

	public int GetPosition()
	{
		// Reports 0 whenever not playing, including while paused.
		if(IsPlaying())
			return mediaPlayer.getCurrentPosition();
		else 
			return 0;
	}

	public void Pause()
	{
		if(IsPlaying())
		{
			mediaPlayer.pause();
			isPaused = true;
		}
	}
	public void Resume()
	{
		// Resumes only once playback has moved past 1 ms, so a sound just loaded by
		// SetFileResource is not started here.
		if(mediaPlayer.getCurrentPosition() > 1) 
		{
			isPaused = false;
			mediaPlayer.start();
		}
	}
	public void Stop()
	{
		// Acts only while IsPlaying is true; reset returns the player to idle, so a new source
		// must be loaded before playing again.
		if(IsPlaying())
		{
			mediaPlayer.reset();
			isPaused = false;
			isFinished = true;
		}
	}

	@Override
	public void Dispose() {
		// After release the player cannot be used again.
		Stop();
		mediaPlayer.release();
	}
}
