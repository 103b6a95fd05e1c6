/*
 * Wraps a text-to-speech engine for one locale. The constructor starts the engine with slowed
 * speech and raised pitch, and the engine's init callback checks whether the locale is supported;
 * SayIt speaks only after that check passes. IsInitialised turns true once the check finishes or
 * construction fails, and Dispose stops and shuts down the engine.
 */
package andrei.brusentcov.common.android;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTSManager implements TextToSpeech.OnInitListener
{
	private TextToSpeech tts;
	private final Locale Locale;
	
	private boolean isInit;
	private boolean isEnable;
	
	public TTSManager(Activity activity, Locale locale)
	{
		this.isInit = false;
		this.isEnable = false;
		this.Locale = locale;
		
		try
		{
			tts = new TextToSpeech(activity, this);
			
			// Rate and pitch are set before onInit runs, while both flags are still false.
			tts.setSpeechRate((float)0.7);
			tts.setPitch((float)1.4);
		}
		catch(Throwable t)
		{
			isInit = true; isEnable = false;
		}
	}
	
	public void SayIt(String text)
	{
		if (this.isEnable)
		{
			// QUEUE_FLUSH drops any utterance still queued or playing, so each call replaces the
			// previous one.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	
	public boolean IsEnabled()
	{
		return this.isEnable;
	}
	
	public boolean IsInitialised()
	{
		return this.isInit;
	}
	
	public void Init()
	{
		// The language, with or without the locale's country and variant, enables speech.
		this.isEnable = tts.isLanguageAvailable(Locale) >= TextToSpeech.LANG_AVAILABLE;
		if (this.isEnable)
			tts.setLanguage(Locale);
		
		this.isInit = true;
	}
	
	@Override
	public void onInit(int status)
	{
		try
		{
			Init();
		}
		catch(Throwable t)
		{
			// A failure in Init marks initialisation as finished with speech off, so SayIt stays
			// silent.
			isInit = true; isEnable = false;
		}
	}
	
	public void Dispose()
	{
		tts.stop();
		tts.shutdown();
	}
	
}
