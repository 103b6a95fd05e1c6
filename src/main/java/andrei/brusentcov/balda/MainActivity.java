/*
 * Runs one game of a letter-grid word game on a single screen: it builds the board, two on-screen
 * keyboards, a per-turn countdown and several overlay panels, then passes turns between two sides
 * through the IVS object in versus. Letters flow from a MyKeyboard into Field, and Field reports
 * the growing answer through callbacks. When OK is pressed, InputCompleted checks the word against
 * the start word, the used-word list, the vocabulary file and words confirmed online, then scores
 * it, switches the user and saves the game. Skips counted in Surrender end the game after repeated
 * misses. One Handler, h, carries the countdown and every delayed task, so clearing its callbacks
 * both stops the clock and drops pending work, while two AsyncTasks query Wikipedia to confirm a
 * word or fetch its description and picture.
 */
package andrei.brusentcov.balda;

import andrei.brusentcov.balda.controls.Field;
import andrei.brusentcov.balda.controls.IInputCallbacks;
import andrei.brusentcov.balda.controls.IKeyboardListener;
import andrei.brusentcov.balda.controls.MyKeyboard;
import andrei.brusentcov.balda.controls.RateDialog;
import andrei.brusentcov.balda.data.FieldMessage;
import andrei.brusentcov.balda.data.FieldState;
import andrei.brusentcov.balda.data.GameData;
import andrei.brusentcov.balda.data.Net;
import andrei.brusentcov.balda.data.WordInfo;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.SavedGame;
import andrei.brusentcov.balda.data.save.UsedWordsManager;
import andrei.brusentcov.balda.data.save.UserData;
import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.LocalHelpers;
import andrei.brusentcov.balda.logic.WordsListAdapter;
import andrei.brusentcov.balda.logic.players.AndroidVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.balda.logic.players.IVS;
import andrei.brusentcov.common.android.DownloadHelper;
import andrei.brusentcov.common.android.GsonProcessor;
import andrei.brusentcov.common.android.PhoneHelper;
import andrei.brusentcov.common.android.Result;
import andrei.brusentcov.common.android.controls.RoundedImageView;
import andrei.brusentcov.common.android.extendable.ExtendableActivity;
import andrei.brusentcov.common.search.FlatFileHelper;
import andrei.brusentcov.common.search.FlatTextFileBinarySearch;
import andrei.brusentcov.smartads.SmartInterstitialExtension;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("DefaultLocale")
public class MainActivity extends ExtendableActivity {
	/**
	 * Milliseconds used for the points-bar slide animations and for the delay before the loaded
	 * Wikipedia page is revealed.
	 */
	static final int ANUMATION_DURATION = 500;
	/**
	 * Mode string for RandomAccessFile, opening the vocabulary file for reading only.
	 */
	static final String READ_ONLY = "r";
	/**
	 * Script run in the article WebView after each page finishes loading, on API level 19 and up;
	 * each statement removes the elements matching one class or id selector (headers, footers,
	 * images, info boxes, collapsible blocks and similar), so mostly article text remains.
	 */
	static final String WikipediaCleanUpScript = "$('.header').remove();$('.hlist').remove();$('.top-bar').remove();$('.truncated-text').remove();$('.dablink').remove();$('.noprint').remove();$('.reference').remove();$('.collapsible-block').remove();$('.open-block').remove();$('.mw-ui-button').remove();$('.button').remove();$('.languageSelector').remove();$('.footer-info').remove();$('#footer').remove();$('.image').remove();$('.thumb').remove();$('.tright').remove();$('.infobox').remove();$('.section-heading').remove();$('.vcard').remove();$('.collapsible-heading').remove();$('.icon').remove();$('.icon-text').remove();$('.icon-15px').remove();$('.open-block').remove();$('.icon-arrow-up').remove();$('.collapsible').remove();$('.autocollapse').remove();$('.toccolours').remove();";

	/**
	 * Side length of the board and the length of the start word: 5 in the demonstration, otherwise
	 * taken from settings, and replaced by the saved value on restore.
	 */
	int fieldSize;
	WordsListAdapter firstUserWordsAdapter;
	WordsListAdapter secondUserWordsAdapter;
	/**
	 * These four flags are set in BasicInit from the exact class of versus; RestoreGame may change
	 * isGameVsAndroid, and isNetworkGame is set to false there, while true would make SaveGame and
	 * ClearSavedGame do nothing.
	 */
	boolean isGameVsAndroid;
	boolean isGameVsFriend;
	boolean isDemonstration;
	boolean isNetworkGame;
	/**
	 * Follows onPause/onResume; the connection polling loop reads it so that a queued word check
	 * waits until the screen is in front again.
	 */
	boolean isPaused;
	boolean useTimer;
	View llWordsList;
	File rootDir;
	/**
	 * Words confirmed by the online check. CheckWord accepts them before searching the vocabulary,
	 * so a confirmed word is accepted again for the rest of this activity without another request.
	 */
	public final ArrayList<String> AdditionalValidWords = new ArrayList<String>();
	public final GsonProcessor GsonProcessor = new GsonProcessor();
	public final Random random = new Random();
	/**
	 * While false, dispatchTouchEvent consumes every touch without passing it to the views;
	 * Disable and Enable switch it.
	 */
	boolean isTouchable = true;
	/**
	 * Shared by the countdown and all delayed tasks; removeCallbacksAndMessages(null) on it stops
	 * everything queued, not only the timer.
	 */
	public Handler h = new Handler();
	TextView txtTimer;
	TextView txtTimer2;

	/**
	 * Seconds allowed per turn, read by coundown through the class name; BasicInit sets it from
	 * settings (60 in the demonstration) and RestoreGame overwrites it from the save.
	 */
	static int TIMER_SECONDS;
	/**
	 * startTime is the elapsedRealtime value at which the current turn's clock started;
	 * currentTimerSeconds holds the whole seconds elapsed at the last tick, which ResumeTimer uses
	 * to continue after a pause.
	 */
	long startTime;
	long currentTimerSeconds;
	public Field field;
	public MyKeyboard BottomKeyboard;
	public MyKeyboard RightKeyboard;
	int currentUser = 0;
	boolean isPortrait = true;
	public Net net;
	/**
	 * When true, field input is driven by code rather than typed: keyboards are not shown or
	 * hidden, skip and back presses are ignored, the used-word panel is not shown, and any
	 * rejected word immediately becomes a skip through Surrender.
	 */
	public boolean isEmulatedInput = false;
	/**
	 * surrenderCounter counts skips in a row by either side since the last accepted word;
	 * surrenderCounter1 and surrenderCounter2 count a single player's skips since that player's
	 * own last accepted word. All three are saved and restored with the game.
	 */
	int surrenderCounter = 0;
	int surrenderCounter1 = 0;
	int surrenderCounter2 = 0;
	App app;
	/**
	 * Set by ShowKeyboard when the keyboard would not fit under the points bar in portrait;
	 * HideKeyboard reads it to slide the bar back in.
	 */
	boolean hidePointsLayout = false;
	public SmartInterstitialExtension smartInterstitialExtension;
	/**
	 * The last word rejected as already used, kept so the panel's "show in list" button can select
	 * it after the word list fades in.
	 */
	String usedWord = "";
	ImageButton btnOK;
	ImageButton btnOK2;
	/**
	 * Drives the two sides: it is told each turn change through onGameStep and the outcome through
	 * onGameComplete; created from AppEnv.VERSUS in onCreate and recreated by RestoreGame.
	 */
	IVS versus;
	public GameData gameData = new GameData();

	@Override
	protected void onPause() {
		super.onPause();
		// The polling loop started from the no-such-word panel checks this flag, so it does not
		// start a word check while the activity is in the background.
		isPaused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	/***Запуск игры*/
	private void StartGame() {
		if (useTimer) {
			// The tick is posted before StartTimer sets startTime, but it only runs after this
			// method returns, so the first tick already sees the new start time.
			h.postDelayed(coundown, 250);
			StartTimer();
		}

		onTurnChanged();

		versus.onGameStep(gameData.getUser());

	}

	/***Основной обработчик событий главного окна*/
	IInputCallbacks callbacks = new IInputCallbacks() {

		@Override
		public void RequestInput(Field sender) {

			if (!isEmulatedInput) {
				ShowKeyboard();
			}
		}

		@Override
		public void DiscardInput(Field sender) {

			if (!isEmulatedInput) {
				HideKeyboard();

			}
		}

		@Override
		public void AnswerIsReady(String answer, Field field) {

			// Both word views receive the growing answer; passing true keeps it plain and not
			// clickable until the word is accepted.
			InitTxtWord(answer, R.id.txtWord, true);
			InitTxtWord(answer, R.id.txtWord2, true);

			SetEnabledControlButtons(true);

		}

		@Override
		public void AnswerIsCanceled() {
			SetEnabledControlButtons(false);
		}
	};

	@SuppressLint("WrongCall")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
		findViewById(R.id.rlLanscapeControls).setVisibility(isPortrait ? View.GONE : View.VISIBLE);
		findViewById(R.id.rlPortraitControls).setVisibility(isPortrait ? View.VISIBLE : View.GONE);
		findViewById(R.id.iiLandscapeButtons).setVisibility(isPortrait ? View.GONE : View.VISIBLE);
		findViewById(R.id.iiPortraitButtons).setVisibility(isPortrait ? View.VISIBLE : View.GONE);

		findViewById(R.id.myKeyboardBottom).setVisibility(View.GONE);
		findViewById(R.id.myKeyboardRight).setVisibility(View.GONE);
		// Emulated input is left running, since it does not depend on a keyboard.
		if (field.FieldFSM.getState() == FieldState.Input && !isEmulatedInput) {
			Cancel();
		}

		RelativeLayout.LayoutParams fieldParams = (RelativeLayout.LayoutParams) field.getLayoutParams();
		if (isPortrait) {
			// addRule with 0 as the subject clears that rule, so the landscape anchor is dropped
			// before centring the field.
			fieldParams.addRule(RelativeLayout.RIGHT_OF, 0);
			fieldParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			fieldParams.addRule(RelativeLayout.RIGHT_OF, R.id.iiLandscapeButtons);
			fieldParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}
		field.setLayoutParams(fieldParams);
	}

	/**
	 * Wires every control. Each action has two buttons, with and without the 2 suffix, and both
	 * share one listener, so behaviour is the same whichever copy is on screen.
	 */
	private void InitButtons() {

		OnClickListener cancelClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// In the demonstration the user cannot cancel a robot's selection.
				if (!isDemonstration)
					Cancel();

			}
		};

		OnClickListener exitClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		OnClickListener skipClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Skips are ignored while input is emulated, so the user cannot skip the other
				// side's move.
				if (!isEmulatedInput)
					Surrender();

			}
		};

		OnClickListener wordsListClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isDemonstration)
					return;

				Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_increase);
				llWordsList.setVisibility(View.VISIBLE);
				llWordsList.startAnimation(anim);
				// Only the robot game stops the clock while the list is open; in a friend game the
				// turn time keeps running. closeWordsListClick resumes it under the same
				// condition.
				if (isGameVsAndroid)
					PauseTimer();
			}
		};

		OnClickListener howToPlayClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isDemonstration)
					return;
				ShowHowToPlayPanel();
			}
		};

		OnClickListener closeWordsListClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.llWordsList).setVisibility(View.GONE);

				if (isGameVsAndroid)
					ResumeTimer();

			}
		};

		findViewById(R.id.btnExit).setOnClickListener(exitClick);
		findViewById(R.id.btnExit2).setOnClickListener(exitClick);

		findViewById(R.id.btnCloseWordsList).setOnClickListener(closeWordsListClick);

		findViewById(R.id.btnList).setOnClickListener(wordsListClick);
		findViewById(R.id.btnList2).setOnClickListener(wordsListClick);

		findViewById(R.id.btnSkipStep).setOnClickListener(skipClick);
		findViewById(R.id.btnSkipStep2).setOnClickListener(skipClick);

		findViewById(R.id.btnCancel).setOnClickListener(cancelClick);
		findViewById(R.id.btnCancel2).setOnClickListener(cancelClick);

		findViewById(R.id.btnHowToPlay).setOnClickListener(howToPlayClick);
		findViewById(R.id.btnHowToPlay2).setOnClickListener(howToPlayClick);

		btnOK = (ImageButton) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(ok);

		btnOK2 = (ImageButton) findViewById(R.id.btnOK2);
		btnOK2.setOnClickListener(ok);

		findViewById(R.id.btnShowWordInWordsList).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.flTheWordWasUsed).setVisibility(View.GONE);

				Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_increase);
				// The used word is selected only after the fade-in ends, so the list is already
				// visible when the selection is made.
				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						gameData.SelectUsedWord(usedWord);
					}
				});
				llWordsList.setVisibility(View.VISIBLE);
				llWordsList.startAnimation(anim);
				if (isGameVsAndroid)
					PauseTimer();

			}
		});

		findViewById(R.id.btnHideWordWasUsedPanel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.flTheWordWasUsed).setVisibility(View.GONE);

				if (isGameVsAndroid)
					ResumeTimer();
			}
		});

		findViewById(R.id.btnCloseNoSuchWordPannel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.flNoSuchWord).setVisibility(View.GONE);
				// Dropping every handler task stops the connection polling loop and the countdown;
				// in a robot game ResumeTimer then queues the countdown again, and Cancel clears
				// the rejected word.
				h.removeCallbacksAndMessages(null);

				if (isGameVsAndroid)
					ResumeTimer();

				Cancel();
			}
		});

	}

	/**
	 * isEnabled true means an answer is being built: Cancel and OK are active and OK confirms the
	 * word. When false, OK stays active only in question mode, which means internet is available
	 * and txtWord still shows text (the last accepted word); OK then shows a question icon and
	 * opens info about that word. Example: right after a word is accepted this is called with
	 * false, txtWord still holds the word, so with a connection OK turns into the question button.
	 */
	public void SetEnabledControlButtons(boolean isEnabled) {
		findViewById(R.id.btnCancel).setEnabled(isEnabled);
		findViewById(R.id.btnCancel2).setEnabled(isEnabled);

		TextView txtWord = (TextView) findViewById(R.id.txtWord);
		

		boolean isQuestionMode = app.HasInternet()
				&& txtWord.getText().length() != 0;

		btnOK.setEnabled(isEnabled || isQuestionMode);
		btnOK2.setEnabled(isEnabled || isQuestionMode);

		// при активном вводе кнопка подтверждает слово, иначе показывает информацию о нём
		isQuestionMode = isQuestionMode && !isEnabled;

		btnOK.setImageResource(isQuestionMode ? R.drawable.ic_question : R.drawable.ic_action_done);
		btnOK.setOnClickListener(isQuestionMode ? question : ok);

		btnOK2.setImageResource(isQuestionMode ? R.drawable.ic_question : R.drawable.ic_action_done);
		btnOK2.setOnClickListener(isQuestionMode ? question : ok);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		if (!App.Get(this).IsProVersion(this)) {
			smartInterstitialExtension = new SmartInterstitialExtension(this, R.string.admob_interstitial_banner_id);
			AddExtension(smartInterstitialExtension);
		}

		super.onCreate(savedInstanceState);

		PhoneHelper.DisallowLanscapeForPhones(this);

		try {
			// Any failure to create the configured class closes the screen before any layout is
			// set.
			versus = (IVS) AppEnv.VERSUS.newInstance();
		} catch (Throwable e1) {
			finish();
			return;
		}

		net = App.Get(this).net;
		// Without a Net the activity is finished and the boot screen is opened; execution still
		// continues into BasicInit below.
		if (net == null) {
			finish();
			startActivity(new Intent(this, BootActivity.class));
		}

		BasicInit();

		GameSettings settings = app.GetData().getGameSettings();

		//проверяем наличие сохраненной игры на входе
		if (AppEnv.RestoreSavedGame) {

			// The field is first initialised with fieldSize asterisks (5 gives "*****") so it
			// exists before RestoreGame, which calls field.Init again with the saved size and
			// start word.
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < fieldSize; i++)
				builder.append("*");

			field.Init(fieldSize, builder.toString(), callbacks);

			RestoreGame();

			onTurnChanged();

			TextView txtPlayerPoints = (TextView) findViewById(R.id.txtPlayerPoints);
			TextView txtAndroidPoints = (TextView) findViewById(R.id.txtAndroidPoints);

			gameData.UpdateViewsState(txtPlayerPoints, txtAndroidPoints);
			// Names and avatars are set again because RestoreGame may have changed isGameVsAndroid
			// and versus after BasicInit first set them.
			InitnamesAndAvatars(settings, getResources());

		}
		//мы находимся в процессе новой игры
		else {

			String word;
			try {
				// An unreadable or empty vocabulary makes the draw throw, and the activity closes.
				word = GetInitialWord(fieldSize);
			} catch (Throwable e1) {
				e1.printStackTrace();
				finish();
				return;
			}

			field.Init(fieldSize, word, callbacks);

			gameData.AddInitialWord(word);

			//устанавливаем первого игрока (2 - случайный выбор)
			int firstTurnUser = settings.FirstTurnUser == 2 ? random.nextInt(2) : settings.FirstTurnUser;

			// With two users a single switch is enough to make the chosen one the current user.
			if (firstTurnUser != gameData.getUser()) {
				gameData.SwitchUser();
			}
		}

		// The overlay appears when a human moves first against the robot, or in any friend game; a
		// robot-first game and the demonstration start immediately.
		boolean showTapToStart = (isGameVsAndroid && gameData.getUser() == GameData.FIRST_USER) || (isGameVsFriend && !isDemonstration);
		FrameLayout flTapToStart = (FrameLayout) findViewById(R.id.flTapToStart);
		flTapToStart.setVisibility(showTapToStart ? View.VISIBLE : View.GONE);

		if (!showTapToStart)
			StartGame();

		flTapToStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				StartGame();
			}
		});

	}

	/***Начальная инициализация всех настроек окна*/
	private void BasicInit() {
		versus.setHost(this);

		setContentView(R.layout.activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = App.Get(this);

		// Exact class comparison, so each flag is true only for that one class and not for any
		// subclass.
		isGameVsAndroid = versus.getClass().equals(HumanVsAndroid.class);
		isGameVsFriend = versus.getClass().equals(HumanVsHuman.class);
		isDemonstration = versus.getClass().equals(AndroidVsAndroid.class);
		isNetworkGame = false;

		llWordsList = findViewById(R.id.llWordsList);

		rootDir = AppEnv.GetRootDir(this);

		// Listener for the ListView
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			// shows information about the clicked word
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Tapping a word in either list opens its Wikipedia info.
				String text = ((WordsListAdapter) parent.getAdapter()).getItem(position);
				ShowWordInfo(text);

			}
		};

		field = (Field) findViewById(R.id.field);

		GameSettings settings = app.GetData().getGameSettings();
		InitnamesAndAvatars(settings, getResources());

		if (isDemonstration) {
			fieldSize = 5;
			TIMER_SECONDS = 60;
			useTimer = true;
		} else {
			fieldSize = settings.FieldSize;
			useTimer = settings.UseTimer;
			TIMER_SECONDS = settings.StepTime;
		}

		ListView lvFirstUserWords = (ListView) findViewById(R.id.lvFirstUserWords);
		lvFirstUserWords.setOnItemClickListener(listener);

		ListView lvSecondUserWords = (ListView) findViewById(R.id.lvSecondUserWords);
		lvSecondUserWords.setOnItemClickListener(listener);
		firstUserWordsAdapter = new WordsListAdapter(lvFirstUserWords);
		secondUserWordsAdapter = new WordsListAdapter(lvSecondUserWords);
		lvFirstUserWords.setAdapter(firstUserWordsAdapter);
		lvSecondUserWords.setAdapter(secondUserWordsAdapter);

		gameData.SetWordsAdapter(firstUserWordsAdapter, 0);
		gameData.SetWordsAdapter(secondUserWordsAdapter, 1);

		InitKeyboards();

		InitButtons();

		SetEnabledControlButtons(false);

		onConfigurationChanged(getResources().getConfiguration());

		txtTimer = (TextView) findViewById(R.id.txtTimer);
		txtTimer2 = (TextView) findViewById(R.id.txtTimer2);
		txtTimer.setVisibility(useTimer ? View.VISIBLE : View.GONE);
		txtTimer2.setVisibility(useTimer ? View.VISIBLE : View.GONE);

	}

	/**
	 * Fills both player slots. In the demonstration both get fixed robot images and names and the
	 * method returns early. Otherwise the first slot shows the local user's saved avatar and name.
	 * The second shows a robot chosen by difficulty in a robot game, or the friend's name and
	 * avatar.
	 */
	void InitnamesAndAvatars(GameSettings settings, Resources res) {
		RoundedImageView imgFirstUserAvatar = (RoundedImageView) findViewById(R.id.imgFirstUserAvatar);
		RoundedImageView imgSecondUserAvatar = (RoundedImageView) findViewById(R.id.imgSecondUserAvatar);

		TextView txtFirstUserName = (TextView) findViewById(R.id.txtFirstUserName);
		TextView txtSecondUserName = (TextView) findViewById(R.id.txtSecondUserName);

		if (isDemonstration) {
			

			imgFirstUserAvatar.setImageResource(R.drawable.stupid_robot);
			txtFirstUserName.setText(R.string.player_easy_username);
			imgSecondUserAvatar.setImageResource(R.drawable.higher_mind);
			txtSecondUserName.setText(R.string.player_hard_username);
			return;
		} else {
			LocalHelpers.SetAvatarBitmap(imgFirstUserAvatar, 0, MainActivity.this);

			txtFirstUserName.setText(app.GetData().getUserData().Name);
		}

		int profile = R.drawable.user_profile;
		int username = 0;

		if (isGameVsAndroid) {
			switch (settings.DIFICULTY) {
				case Easy:
					profile = R.drawable.stupid_robot;
					username = R.string.player_easy_username;
					break;
				case Medium:
					profile = R.drawable.smart_girl;
					username = R.string.player_medium_username;
					break;
				case Hard:
					profile = R.drawable.higher_mind;
					username = R.string.player_hard_username;
					break;
				default:
					break;
			}

			txtSecondUserName.setText(username);
			imgSecondUserAvatar.setImageResource(profile);
		} else {
			// A missing friend name is replaced by the default string and written back into the
			// settings object.
			if (settings.FriendName == null)
				settings.FriendName = res.getString(R.string.default_friendname);

			txtSecondUserName.setText(settings.FriendName);
			imgSecondUserAvatar.setImageResource(R.drawable.user_profile);
			LocalHelpers.SetAvatarBitmap(imgSecondUserAvatar, 1, MainActivity.this);
		}
	}

	/**
	 * Reposts itself every 250 ms before doing any work, so ticking continues until the handler's
	 * callbacks are cleared. Time left is TIMER_SECONDS minus whole seconds since startTime.
	 * Example: a 60-second turn with 12.7 s elapsed gives 12 whole seconds, so 48 is shown as
	 * "00:48". At zero the keyboard is hidden, the turn is skipped and the clock restarts for the
	 * next player.
	 */
	Runnable coundown = new Runnable() {

		@Override
		public void run() {
			h.postDelayed(coundown, 250);

			currentTimerSeconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			long timeLeft = MainActivity.TIMER_SECONDS - currentTimerSeconds;

			if (timeLeft <= 0) {
				HideKeyboard();
				Surrender();
				StartTimer();
				return;
			} else {
				txtTimer.setText(GetTimeFromSeconds(timeLeft));
				txtTimer2.setText(GetTimeFromSeconds(timeLeft));
			}

		}
	};

	/**
	 * OK confirms the current word, except in the demonstration.
	 */
	View.OnClickListener ok = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isDemonstration)
				InputCompleted();

		}
	};

	/**
	 * Question mode of OK: opens info for the word shown in txtWord.
	 */
	View.OnClickListener question = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			TextView txtWord = (TextView) MainActivity.this.findViewById(R.id.txtWord);
			ShowWordInfo(txtWord.getText().toString());

		}
	};

	/**
	 * Both keyboards are built from the same alphabet taken from the app data; only one is made
	 * visible at a time, chosen by orientation.
	 */
	private void InitKeyboards() {
		Character[] alphabet = LocalHelpers.CharsToCharacterArray(app.GetData().GetAlphabet());
		BottomKeyboard = InitKeyboard(false, alphabet, R.id.myKeyboardBottom);
		RightKeyboard = InitKeyboard(true, alphabet, R.id.myKeyboardRight);
	}

	/**
	 * Each key press is forwarded unchanged to field.Input; isRight selects the side-panel variant
	 * of the keyboard.
	 */
	private MyKeyboard InitKeyboard(boolean isRight, Character[] alphabet, int id) {
		MyKeyboard myKeyboard = (MyKeyboard) findViewById(id);
		myKeyboard.Init(isRight, alphabet, new IKeyboardListener() {

			@Override
			public void Key(char key) {
				field.Input(key);
			}
		});
		return myKeyboard;
	}

	/**
	 * These checks run before the counters are incremented, so they see the skips already made. A
	 * player whose own counter is above 1 ends the game with this skip. So does a third skip in a
	 * row with no word accepted by either player, which passes REASON_DRAW_GAME only for
	 * equal points, a draw.
	 */
	public void Surrender() {
		// Example: the first user already skipped twice (surrenderCounter1 = 2) and skips again,
		// so isWin1 is true and the game ends. The winner is decided by points through getWinner,
		// so the skipper can still win.
		boolean isWin1 = surrenderCounter1 > 1 && gameData.getUser() == GameData.FIRST_USER;
		boolean isWin2 = surrenderCounter2 > 1 && gameData.getUser() == GameData.SECOND_USER;
		if (isWin1 || isWin2) {
			int winner = gameData.getWinner();
			versus.onGameComplete(winner, gameData.GetUserPoints(winner), GameData.REASON_MORE_POINTS);
			return;
		}

		// Example: A skips (shared counter 1), B skips (2), then A skips again: 2 > 1 ends the
		// game, with a draw reason only when both users have equal points.
		if (surrenderCounter > 1) {
			int winner = gameData.getWinner();
			PauseTimer();
			versus.onGameComplete(winner, gameData.GetUserPoints(winner), gameData.GetUserPoints(GameData.FIRST_USER) == gameData.GetUserPoints(GameData.SECOND_USER) ? GameData.REASON_DRAW_GAME : GameData.REASON_MORE_POINTS);

			return;
		}

		// The robot gave up its move; the human sees a toast naming the robot by the name
		// currently shown in its slot.
		if (isGameVsAndroid && gameData.getUser() == GameData.SECOND_USER) {
			TextView txtSeconUserName = (TextView) findViewById(R.id.txtSecondUserName);
			String player = txtSeconUserName.getText().toString();
			Toast.makeText(MainActivity.this, getString(R.string.oponent_fail_message).replace("userName", player), Toast.LENGTH_LONG).show();
		}

		// The clock restarts before the turn passes, so the next player gets the full time.
		StartTimer();

		if (gameData.getUser() == GameData.FIRST_USER)
			surrenderCounter1++;
		else
			surrenderCounter2++;

		// Counters are updated before the switch, because onTurnChanged reads them to warn a
		// player with two skips.
		surrenderCounter++;
		gameData.SwitchUser();
		onTurnChanged();
		versus.onGameStep(gameData.getUser());
	}

	/**
	 * Clears both word views and posts Cancel to the field's state machine with no cell and a
	 * blank character.
	 */
	public void Cancel() {
		TextView txtWord = (TextView) findViewById(R.id.txtWord);
		txtWord.setText("");

		TextView txtWord2 = (TextView) findViewById(R.id.txtWord2);
		txtWord2.setText("");

		field.FieldFSM.Post(FieldMessage.Cancel, null, ' ');
	}

	/**
	 * Validates the word in txtWord in a fixed order: it must include the newly added cell, must
	 * not be the start word, must not have been used, and must be in the vocabulary. Each failure
	 * shows a message and returns, and under emulated input it also skips the turn. An accepted
	 * word scores its length, then the game either ends because the field is full or the turn
	 * passes and the game is saved.
	 */
	public void InputCompleted() {
		TextView txtWord = (TextView) findViewById(R.id.txtWord);
		String word = txtWord.getText().toString();

		if (word == null || word == "")
			return;

		// The word must run through the cell where a letter was just added; otherwise the toast
		// names that letter.
		if (!field.SelectionContainsInputCell()) {
			char c = field.GetInptCharacter();
			Toast.makeText(MainActivity.this, getString(R.string.new_word_must_contain_added_char).replace("addedChar", Character.toString(c)), Toast.LENGTH_LONG).show();

			if (isEmulatedInput)
				Surrender();

			return;
		}
		//если слово является словом, с которого начинали игру
		if (gameData.isInitialWord(word)) {
			Toast.makeText(MainActivity.this, getString(R.string.word_text_is_a_game_word).replace("text", word), Toast.LENGTH_LONG).show();
			Cancel();
			// The start word is selected on the field so the player can see it, and a second
			// Cancel one second later clears that selection.
			field.SelectInitalWord();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
					field.FieldFSM.Post(FieldMessage.Cancel, null, ' ');

				}
			}, 1000);

			if (isEmulatedInput)
				Surrender();
			return;
		}
		//если слово уже использовалось
		if (gameData.UsedWordCheck(word)) {

			// The used-word panel appears only for typed input, and the clock pauses for it only
			// in the robot game.
			if (!isEmulatedInput) {
				if (isGameVsAndroid)
					PauseTimer();

				FrameLayout flTheWordWasUsed = (FrameLayout) findViewById(R.id.flTheWordWasUsed);
				Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_increase);
				flTheWordWasUsed.setVisibility(View.VISIBLE);
				flTheWordWasUsed.startAnimation(anim);
				usedWord = word;

				TextView txtUsedWordMessage = (TextView) findViewById(R.id.txtUsedWordMessage);
				txtUsedWordMessage.setText(getString(R.string.word_text_was_already_used).replace("text", word));
			}

			Cancel();

			if (isEmulatedInput)
				Surrender();
			return;
		}
		//если слова нет в словаре
		if (!CheckWord(word)) {

			// Only the human in a robot game is offered an online check; a positive result adds
			// the word to AdditionalValidWords and calls this method again. Everyone else gets a
			// toast, the word is cancelled, and emulated input skips.
			if (isGameVsAndroid && gameData.getUser() == GameData.FIRST_USER)
				ShowCheckWordViaInternetPanel(word);
			else {
				Toast.makeText(MainActivity.this, getString(R.string.word_text_is_not_presented_in_dictionary).replace("text", word), Toast.LENGTH_LONG).show();
				Cancel();

				if (isEmulatedInput)
					Surrender();

				return;
			}

			// The selection is left in place while the panel is open; the check result later
			// accepts or cancels it.
			return;
		}

		//если всё хорошо
		SetEnabledControlButtons(false);
		gameData.AddWord(word);

		// Points equal the word length: a five-letter word adds 5 to the current user.
		gameData.AddUserPoints(word.length());

		TextView txtPlayerPoints = (TextView) findViewById(R.id.txtPlayerPoints);
		TextView txtAndroidPoints = (TextView) findViewById(R.id.txtAndroidPoints);

		gameData.UpdateViewsState(txtPlayerPoints, txtAndroidPoints);

		if (useTimer)
			StartTimer();

		InitTxtWord(word, R.id.txtWord, false);
		InitTxtWord(word, R.id.txtWord2, false);

		field.FieldFSM.Post(FieldMessage.Complete, null, ' ');

		// A full field ends the game: the winner is the user with more points, a tie is a draw,
		// the clock stops and the saved game is deleted. Otherwise counters reset for the user who
		// just played, the turn passes, versus is told, indicators update and the game is saved.
		if (field.IsFull()) {
			SetEnabledControlButtons(false);

			int winner = gameData.getWinner();
			int points = gameData.GetUserPoints(winner);
			// Compares the winner's points with the other user's; equal totals make a draw.
			boolean isDraw = points == gameData.GetUserPoints(winner == GameData.FIRST_USER ? GameData.SECOND_USER : GameData.FIRST_USER);
			boolean isWin = !isDraw;
			PauseTimer();
			ClearSavedGame();

			versus.onGameComplete(winner, points, isWin ? GameData.REASON_MORE_POINTS : GameData.REASON_DRAW_GAME);

			// Leaves emulated mode at game end, so back presses and buttons respond again.
			if (isEmulatedInput)
				isEmulatedInput = false;

			RenewCounters();
		} else {
			RenewCounters();
			gameData.SwitchUser();
			versus.onGameStep(gameData.getUser());
			onTurnChanged();
			SaveGame();
		}

	}

	/**
	 * Must run before SwitchUser: it resets the skip counter of the user who just played a word,
	 * together with the shared counter.
	 */
	void RenewCounters() {
		if (gameData.getUser() == GameData.FIRST_USER)
			surrenderCounter1 = 0;
		else
			surrenderCounter2 = 0;

		surrenderCounter = 0;
	}

	/**
	 * Pauses the clock and shows a panel offering to check the word online. With a connection the
	 * button starts the check at once. Without one it opens the Wi-Fi settings and polls every
	 * second until the activity is resumed and connected, then checks automatically.
	 */
	private void ShowCheckWordViaInternetPanel(final String text) {
		PauseTimer();

		boolean hasInternet = app.CheckInternetConnection();

		final TextView txtNoSuchWordMessage = (TextView) findViewById(R.id.txtNoSuchWordMessage);
		txtNoSuchWordMessage.setText(getString(R.string.word_xxx_is_not_presented_you_can_check_it).replace("XXX", text));
		txtNoSuchWordMessage.setVisibility(View.VISIBLE);

		Button btnCheckWordVIAInternet = (Button) findViewById(R.id.btnCheckWordVIAInternet);
		btnCheckWordVIAInternet.setEnabled(true);

		if (hasInternet) {
			btnCheckWordVIAInternet.setText(R.string.check);
			btnCheckWordVIAInternet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckWordViaInternet(text);
				}
			});
		} else {
			btnCheckWordVIAInternet.setText(R.string.connect);
			btnCheckWordVIAInternet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					txtNoSuchWordMessage.setVisibility(View.GONE);
					
					findViewById(R.id.llWaitingForInternetConnection).setVisibility(View.VISIBLE);
					startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);

					ConnectionCheck(text);
				}

				// Reposts itself every 1000 ms until a check starts; clearing the handler's
				// callbacks (closing the panel, PauseTimer or a back press) also ends the loop.
				private void ConnectionCheck(final String text) {

					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isPaused && app.CheckInternetConnection())
								CheckWordViaInternet(text);
							else
								ConnectionCheck(text);

						}
					}, 1000);

				}
			});
		}

		// Both waiting indicators are hidden so the panel always opens on the message and the
		// button.
		findViewById(R.id.llWaitingForWordCheck).setVisibility(View.GONE);
		findViewById(R.id.llWaitingForInternetConnection).setVisibility(View.GONE);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_increase);
		FrameLayout flNoSuchWord = (FrameLayout) findViewById(R.id.flNoSuchWord);
		flNoSuchWord.setVisibility(View.VISIBLE);
		flNoSuchWord.startAnimation(anim);
	}

	private void InitTxtWord(final String answer, int id, final boolean isInProgress) {
		final TextView txtWord = (TextView) findViewById(id);
		// The text is lower-cased for display, while the click handler looks up the answer exactly
		// as passed in.
		txtWord.setText(answer.toLowerCase());

		// While the word is still being built (isInProgress true), it is neither underlined nor
		// clickable. An accepted word becomes a link to its info when internet is available.
		if (app.HasInternet() && !isInProgress) {
			txtWord.setPaintFlags(txtWord.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			txtWord.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShowWordInfo(answer);

				}
			});
		} else {
			txtWord.setPaintFlags(txtWord.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			txtWord.setOnClickListener(null);
		}

	}

	/**
	 * Asks Wikipedia's opensearch API for at most one title matching the word. In the JSON answer,
	 * element 1 is the list of titles; the first title is compared to the word ignoring case. An
	 * empty Result means no usable answer: download failure, an empty title list or unexpected
	 * JSON.
	 */
	class CheckWordJson extends AsyncTask<String, Void, Result<Boolean>> {
		String word;

		String BuildURL(String word, String language) {
			String encodedWord;
			try {
				encodedWord = URLEncoder.encode(word, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run.
				throw new IllegalStateException();
			}

			// The language code from the app data selects the Wikipedia edition, for example en
			// gives en.m.wikipedia.org.
			String requestUrl = "https://" + language + ".m.wikipedia.org/w/api.php?action=opensearch&search=" + encodedWord
					+ "&format=json&limit=1";

			return requestUrl;
		}

		@Override
		protected Result<Boolean> doInBackground(String... params) {
			word = params[0];

			final String url = BuildURL(word, app.GetData().GetLanguage());

			Result<String> jsonR = DownloadHelper.GetFile(url);

			if (!jsonR.IsOK())
				return new Result<Boolean>();

			String json = jsonR.GetObject();

			try {
				JsonParser jsonParser = new JsonParser();
				JsonElement jsonElement = jsonParser.parse(json);
				JsonArray lst = jsonElement.getAsJsonArray();
				String title = lst.get(1).getAsJsonArray().get(0).getAsString();
				boolean contains = title.equalsIgnoreCase(word);

				return new Result<Boolean>(contains);
			} catch (Exception e) {
			}

			return new Result<Boolean>();
		}

		@Override
		protected void onPostExecute(Result<Boolean> result) {

			final FrameLayout flNoSuchWord = (FrameLayout) findViewById(R.id.flNoSuchWord);
			// If the panel was closed while the request ran, the result is ignored and the clock
			// stays as it is.
			if (flNoSuchWord.getVisibility() != View.VISIBLE)
				return;

			flNoSuchWord.setVisibility(View.GONE);
			ResumeTimer();

			String message;
			// word is null only when doInBackground never assigned it; like a negative or failed
			// answer, that cancels the selection.
			if (!result.IsOK() || !result.GetObject() || word == null) {
				Cancel();
				message = getString(R.string.no_such_word_its_your_imagination);
			} else {
				// The word is added before InputCompleted runs, so CheckWord accepts it and the
				// usual scoring and turn change follow.
				AdditionalValidWords.add(word);
				InputCompleted();
				message = getString(R.string.word_exists_word_is_accepted);
			}

			Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the waiting indicator and hides the other panel content; if a check is already running
	 * no second request starts and the indicator stays until that check finishes.
	 */
	public void CheckWordViaInternet(String text) {
		findViewById(R.id.llWaitingForWordCheck).setVisibility(View.VISIBLE);

		findViewById(R.id.txtNoSuchWordMessage).setVisibility(View.GONE);
		findViewById(R.id.llWaitingForInternetConnection).setVisibility(View.GONE);

		if (checkWordJson != null && checkWordJson.getStatus() == AsyncTask.Status.RUNNING)
			return;

		checkWordJson = new CheckWordJson();
		checkWordJson.execute(text);
	}

	/**
	 * The most recent online check, kept so a new one is refused while it is still running.
	 */
	CheckWordJson checkWordJson;

	/**
	 * Words confirmed online in this activity are accepted first. Otherwise a Worker carries the
	 * word through FlatTextFileBinarySearch.RunSafe over the vocabulary file and records the
	 * answer. Any Throwable from that search is reported as a missing vocabulary file, and the
	 * word is rejected.
	 */
	public boolean CheckWord(String word) {
		if (AdditionalValidWords.contains(word))
			return true;

		File vocab = new File(rootDir, AppEnv.VOCAB_FILE_NAME);
		Worker worker = new Worker();
		worker.SetWord(word);
		try {
			FlatTextFileBinarySearch.RunSafe(vocab, worker);
		} catch (Throwable e1) {
			Toast.makeText(MainActivity.this, R.string.vocabulary_file_is_missing, Toast.LENGTH_LONG).show();
			return false;
		}

		return worker.Contains();
	}

	/**
	 * Adapter for FlatTextFileBinarySearch: holds the word to look up and the answer. A null word
	 * leaves contains false.
	 */
	class Worker implements FlatTextFileBinarySearch.Work {
		String word;
		boolean contains = false;

		public void SetWord(String word) {
			this.word = word;
		}

		public boolean Contains() {
			return contains;
		}

		@Override
		public void Run(FlatTextFileBinarySearch search) throws Throwable {
			if (word == null)
				return;

			contains = search.Contains(word);

		}
	}

	@Override
	public void onBackPressed() {

		if (isDemonstration) {
			super.onBackPressed();
			return;
		}

		if (isEmulatedInput)
			return;

		if (field.IsInInputMode())
			field.FieldFSM.Post(FieldMessage.Cancel, null, ' ');
		else if (llWordsList != null && llWordsList.getVisibility() == View.VISIBLE)
			findViewById(R.id.btnCloseWordsList).performClick();
		else if (findViewById(R.id.rlWordInfoPanel).getVisibility() == View.VISIBLE)
			findViewById(R.id.btnCloseWordPanel).performClick();
		else if (findViewById(R.id.flTheWordWasUsed).getVisibility() == View.VISIBLE)
			findViewById(R.id.btnHideWordWasUsedPanel).performClick();
		else if (findViewById(R.id.flNoSuchWord).getVisibility() == View.VISIBLE)
			findViewById(R.id.btnCloseNoSuchWordPannel).performClick();
		else {

			PauseTimer();
			h.removeCallbacksAndMessages(null);

			// nextInt(100) < 10 holds for 10 of 100 values, so the rate dialog has a one-in-ten
			// chance and is offered only while LikeMessageWasShown is false.
			boolean showLike = !app.GetData().LikeMessageWasShown && random.nextInt(100) < 10;

			if (showLike)
				ShowLike();

			// The interstitial is shown only when the rate dialog was not, the version is not pro,
			// and the used-word list holds more than one entry.
			if (smartInterstitialExtension != null && !app.IsProVersion(this) && !showLike&&gameData.UsedWords.size() > 1)
				smartInterstitialExtension.Show();

			super.onBackPressed();
		}

	}

	/**
	 * Clearing all callbacks stops the countdown and any other queued task; currentTimerSeconds
	 * keeps the last elapsed value for ResumeTimer.
	 */
	void PauseTimer() {
		if (!useTimer)
			return;

		h.removeCallbacksAndMessages(null);

	}

	/**
	 * Moves startTime back by the seconds already used, so the countdown continues where it
	 * stopped. Example: paused with 20 s used, startTime becomes now minus 20000 ms and the next
	 * tick shows TIMER_SECONDS - 20. Any fraction of a second used before the pause is dropped.
	 */
	void ResumeTimer() {
		if (!useTimer)
			return;

		startTime = SystemClock.elapsedRealtime() - currentTimerSeconds * 1000;
		h.postDelayed(coundown, 250);
	}

	void ShowLike() {
		RateDialog ratedg = new RateDialog(this);

		ratedg.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the touch as handled without passing it on, which blocks the whole
		// window while isTouchable is false.
		return isTouchable ? super.dispatchTouchEvent(ev) : true;
	}

	/***Разрешает касания в окне*/
	public void Enable() {
		isTouchable = true;
	}

	/***Запрещает касания в окне*/
	public void Disable() {
		// In the demonstration touches always stay enabled, so the viewer can still use the
		// controls.
		if (!isDemonstration)
			isTouchable = false;
	}

	/**
	 * Opens the keyboard that matches the orientation and gives it the height of the points bar.
	 * If the keyboard is already visible nothing more happens. In portrait, when the keyboard
	 * would not fit, the field and points bar slide up by the bar's height, and at the end the bar
	 * is hidden and the field pinned to the top.
	 */
	private void ShowKeyboard() {
		final View llPoints = findViewById(R.id.llPoints);
		MyKeyboard myKeyboard = (MyKeyboard) findViewById(isPortrait ? R.id.myKeyboardBottom : R.id.myKeyboardRight);
		myKeyboard.setHeaderHeight(llPoints.getMeasuredHeight());

		if (myKeyboard.getVisibility() == View.VISIBLE)
			return;

		hidePointsLayout = IsOverflow(myKeyboard, llPoints.getMeasuredHeight()) && isPortrait;

		Animation anim = AnimationUtils.loadAnimation(this, isPortrait ? R.anim.slide_in_from_bottom : R.anim.slide_in_from_right);
		myKeyboard.setVisibility(View.VISIBLE);
		myKeyboard.startAnimation(anim);

		if (!hidePointsLayout)
			return;

		Animation slideUp = new TranslateAnimation(0, 0, 0, -llPoints.getMeasuredHeight());
		slideUp.setDuration(ANUMATION_DURATION);
		slideUp.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llPoints.setVisibility(View.GONE);
				RelativeLayout.LayoutParams fieldParams = (RelativeLayout.LayoutParams) field.getLayoutParams();
				fieldParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				field.setLayoutParams(fieldParams);
			}
		});
		field.setAnimation(slideUp);
		llPoints.setAnimation(slideUp);
		slideUp.startNow();

	}

	/**
	 * Estimates whether the keyboard would fit below the field and points bar. Keyboard height is
	 * taken as keyboard.rawsNum times one eighth of the root width. Example: root 1080 wide and
	 * 1920 high, field 1080, rawsNum 4 (4 × 135 = 540), bar 200, margin 16: 1920 - 1080 - 540 -
	 * 200 - 32 = 68, which is not negative, so there is no overflow.
	 */
	private boolean IsOverflow(MyKeyboard keyboard, int pointsHeight) {
		int vieportHeight = field.getRootView().getMeasuredHeight();
		int width = field.getRootView().getMeasuredWidth();

		int fieldHeight = field.getMeasuredHeight();
		int margin = getResources().getDimensionPixelSize(R.dimen.field_margin);

		int freeSpace = vieportHeight - fieldHeight - (width / 8) * keyboard.rawsNum - pointsHeight - 2 * margin;
		return freeSpace < 0;
	}

	/**
	 * Slides out the keyboard for the current orientation unless it is already gone. The field's
	 * top pin is removed first. If ShowKeyboard hid the points bar, the bar is shown again and
	 * slides back down with the field from minus its height.
	 */
	private void HideKeyboard() {
		View llPoints = findViewById(R.id.llPoints);
		final View myKeyboard = findViewById(isPortrait ? R.id.myKeyboardBottom : R.id.myKeyboardRight);
		if (myKeyboard.getVisibility() == View.GONE)
			return;

		Animation anim = AnimationUtils.loadAnimation(this, isPortrait ? R.anim.slide_out_to_bottom : R.anim.slide_out_to_right);

		RelativeLayout.LayoutParams fieldParams = (RelativeLayout.LayoutParams) field.getLayoutParams();
		fieldParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		field.setLayoutParams(fieldParams);

		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				myKeyboard.setVisibility(View.GONE);
			}
		});
		// The keyboard stays visible while the slide-out plays; the listener sets it to GONE when
		// the animation ends.
		myKeyboard.setVisibility(View.VISIBLE);
		myKeyboard.startAnimation(anim);

		if (!hidePointsLayout)
			return;

		Animation slideUp = new TranslateAnimation(0, 0, -llPoints.getMeasuredHeight(), 0);
		slideUp.setDuration(ANUMATION_DURATION);
		field.setAnimation(slideUp);
		llPoints.setVisibility(View.VISIBLE);
		llPoints.setAnimation(slideUp);
		slideUp.startNow();

	}

	/**
	 * Refreshes the screen for the user now on turn. A player with exactly two skips may get a
	 * warning, any field selection is cancelled, and the turn labels, timer views and row colours
	 * are set. Any exception inside the update is swallowed.
	 */
	void onTurnChanged() {

		int user = gameData.getUser();

		// The warning is skipped for the user getWinner reports as leading, because a third skip
		// ends the game and getWinner then decides the result.
		if (user != gameData.getWinner()) {
			boolean isFirstUser = surrenderCounter1 == 2 && gameData.getUser() == GameData.FIRST_USER;
			boolean isSecondUser = surrenderCounter2 == 2 && gameData.getUser() == GameData.SECOND_USER;
			if (isFirstUser || isSecondUser)
				Toast.makeText(MainActivity.this, R.string.you_missed_two_steps_one_more_and_you_will_loose, Toast.LENGTH_LONG).show();
		}

		try {
			field.FieldFSM.Post(FieldMessage.Cancel, null, ' ');

			boolean firstUserTurn = gameData.getUser() == GameData.FIRST_USER;
			String text1 = "";
			String text2 = "";

			if (firstUserTurn) {
				if (isGameVsAndroid)
					text2 = "";
				if (isGameVsFriend)
					text2 = "";
				text1 = getString(R.string.your_turn);
				if (useTimer) {
					txtTimer.setVisibility(View.VISIBLE);
					txtTimer2.setVisibility(View.GONE);
				}

				// The row of the player on turn gets the second colour and the other row the
				// first; the else branch swaps them.
				findViewById(R.id.rlTurnPlayer2).setBackgroundColor(Color.parseColor("#511212"));
				findViewById(R.id.rlTurnPlayer1).setBackgroundColor(Color.parseColor("#415413"));

			} else {
				if (isGameVsAndroid)
					text2 = getString(R.string.waiting);
				if (isGameVsFriend)
					text2 = getString(R.string.your_turn);
				if (isGameVsAndroid)
					text1 = getString(R.string.enemis_turn);
				if (useTimer) {
					txtTimer.setVisibility(View.GONE);
				}

				if (useTimer)
					txtTimer2.setVisibility(View.VISIBLE);

				findViewById(R.id.rlTurnPlayer1).setBackgroundColor(Color.parseColor("#511212"));
				findViewById(R.id.rlTurnPlayer2).setBackgroundColor(Color.parseColor("#415413"));

			}

			// The demonstration shows no turn labels at all.
			if (isDemonstration) {
				text1 = "";
				text2 = "";
			}

			TextView txtFirstUserTurnSign = (TextView) findViewById(R.id.txtFirstUserTurnSign);
			TextView txtSecondUserTurnSign = (TextView) findViewById(R.id.txtSecondUserTurnSign);

			txtFirstUserTurnSign.setText(text1);
			txtSecondUserTurnSign.setText(text2);
		} catch (Throwable e) {

		}

	}

	/**
	 * Resets the clock to now and shows the full turn time in both timer views; it schedules no
	 * tick, so the countdown must already be running or be started separately.
	 */
	private void StartTimer() {
		startTime = SystemClock.elapsedRealtime();
		txtTimer.setText(GetTimeFromSeconds(TIMER_SECONDS));
		txtTimer2.setText(GetTimeFromSeconds(TIMER_SECONDS));
	}

	/**
	 * Ends the game on screen: the save is deleted, all handler tasks stop, and a win layout (also
	 * used for a draw) or a lose layout is inflated. The total line reads as player.UserPoints
	 * with the bonus points × prize, for example 30 points with prize 2 gives "(+60)". Views
	 * missing from one of the layouts are null-checked. Play Again clears the restore flag and
	 * hands the restart to versus.
	 */
	public void ShowGameResult(UserData player, boolean isWin, boolean isDraw, int prize, int points) {
		ClearSavedGame();
		PauseTimer();
		h.removeCallbacksAndMessages(null);
		FrameLayout flGameResultContainer = (FrameLayout) findViewById(R.id.rlGameResultContainer);
		flGameResultContainer.removeAllViews();
		int layout = isWin || isDraw ? R.layout.you_win_1 : R.layout.you_loose_3;
		View dialogView = getLayoutInflater().inflate(layout, null);
		flGameResultContainer.addView(dialogView);

		if (isDraw)
			((TextView) findViewById(R.id.txtYouWin)).setText(R.string.draw);

		RoundedImageView imgAvatar = (RoundedImageView) findViewById(R.id.imgAvatar);
		TextView txtTotalPoints = (TextView) findViewById(R.id.txtTotalPoints);
		TextView txtNewPoints = (TextView) findViewById(R.id.txtNewPoints);

		txtTotalPoints.setText(player.UserPoints + " (+" + points * prize + ")");

		if (txtNewPoints != null)
			txtNewPoints.setText(points + "");

		TextView txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtUserName.setText(player.Name);
		txtUserName.setVisibility(isDraw ? View.GONE : View.VISIBLE);
		txtTotalPoints.setVisibility(isDraw ? View.GONE : View.VISIBLE);
		imgAvatar.setVisibility(isDraw ? View.GONE : View.VISIBLE);

		// Overrides the visibility set above: in a friend game or a draw the total is INVISIBLE,
		// keeping its space in the layout.
		txtTotalPoints.setVisibility(isGameVsFriend || isDraw ? View.INVISIBLE : View.VISIBLE);
		View tableResults = findViewById(R.id.tableResults);
		if (tableResults != null)
			tableResults.setVisibility(isDraw ? View.INVISIBLE : View.VISIBLE);
		// The avatar shows the robot image of the winning side in the demonstration, the winner's
		// saved avatar in a friend game, and the local user's avatar otherwise.
		if (isDemonstration)
			imgAvatar.setImageResource(gameData.getWinner() == GameData.FIRST_USER ? R.drawable.stupid_robot : R.drawable.higher_mind);
		else if (isGameVsFriend)
			LocalHelpers.SetAvatarBitmap(imgAvatar, gameData.getWinner(), MainActivity.this);
		else
			LocalHelpers.SetAvatarBitmap(imgAvatar, 0, this);

		TextView txtMultiplier = (TextView) findViewById(R.id.txtMultiplier);
		if (txtMultiplier != null)
			txtMultiplier.setText(Integer.toString(prize) + "x");

		Button btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);

		btnPlayAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEnv.RestoreSavedGame = false;
				versus.onGameRestart();
			}
		});

		OnClickListener backToMenuClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};

		findViewById(R.id.btnBackToMenu).setOnClickListener(backToMenuClick);

		findViewById(R.id.btnLike).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowLike();
			}
		});
		flGameResultContainer.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_increase);
		flGameResultContainer.startAnimation(anim);

	}

	@SuppressLint("InflateParams")
	public void ShowHowToPlayPanel() {
		PauseTimer();

		final FrameLayout rlHowToPlayContainer = (FrameLayout) findViewById(R.id.rlHowToPlayContainer);
		rlHowToPlayContainer.removeAllViews();
		View dialogView = getLayoutInflater().inflate(R.layout.how_to_play, null);
		rlHowToPlayContainer.addView(dialogView);
		rlHowToPlayContainer.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_increase);
		rlHowToPlayContainer.startAnimation(anim);

		final FrameLayout flHowToPlayAnimation = (FrameLayout) findViewById(R.id.flHowToPlayAnimation);
		flHowToPlayAnimation.setBackgroundResource(R.drawable.how_to_play_animation);
		final AnimationDrawable animList = (AnimationDrawable) flHowToPlayAnimation.getBackground();
		animList.start();

		Button btnCloseHowToPlay = (Button) findViewById(R.id.btnCloseHowToPlay);

		btnCloseHowToPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				animList.stop();

				rlHowToPlayContainer.removeAllViews();
				rlHowToPlayContainer.setVisibility(View.GONE);
				ResumeTimer();
			}
		});
	}

	/**
	 * Formats seconds as mm:ss with zero padding. Examples: 75 gives 1 minute and 15 seconds, so
	 * "01:15"; 60 gives "01:00"; 5 gives "00:05".
	 */
	String GetTimeFromSeconds(long timeLeft) {
		long minutes = timeLeft / 60;
		long seconds = timeLeft % 60;

		String timeString = "00:";

		if (minutes > 0)
			timeString = (minutes >= 10 ? "" : "0") + minutes + ":";

		if (seconds > 0)
			timeString += (seconds >= 10 ? "" : "0") + seconds;
		else
			timeString += "00";

		return timeString;
	}

	/**
	 * Draws a random start word of exactly size letters from the vocabulary file. It picks a
	 * random byte offset, moves to the start of that line and reads it, retrying until a line has
	 * the right length and is not in the used-words manager. A word from the bad_words array
	 * starts a fresh draw. An empty file makes nextInt throw, which onCreate handles by finishing.
	 */
	String GetInitialWord(int size) throws Throwable {
		List<String> badWords = Arrays.asList(getResources().getStringArray(R.array.bad_words));

		File vocab = new File(rootDir, AppEnv.VOCAB_FILE_NAME);
		RandomAccessFile reader = new RandomAccessFile(vocab, READ_ONLY);
		final UsedWordsManager usedWordsManager = app.GetData().GetUsedWordsManager();

		long length = reader.length();
		while (true) {
			int position = random.nextInt((int) length);

			long lineStart = FlatFileHelper.FindLineStart(position, length, reader);

			reader.seek(lineStart);
			String line = FlatFileHelper.ReadLine(reader);
			if (line == null || line.length() == 0) {
				//т.к. позиция может попасть в конец файла
				long offset = FlatFileHelper.FindLineStartOld(lineStart, reader);
				reader.seek(offset);
				line = FlatFileHelper.ReadLine(reader);
			}

			// The file is closed before the bad-word check, so the recursive call opens its own
			// reader.
			if (line.length() == size && !usedWordsManager.Contains(line)) {
				reader.close();
				//проверка слова на запрет
				if (badWords.contains(line)) {
					return GetInitialWord(size);
				}

				return line;
			}

		}
	}

	/**
	 * Saves are kept separately for robot and friend games, so only the slot of the current kind
	 * is deleted before the data is persisted.
	 */
	public void ClearSavedGame() {
		if (isNetworkGame || isDemonstration)
			return;

		app.GetData().DeleteGame(isGameVsAndroid);
		app.SaveData();
	}

	/**
	 * Snapshots the field, scores, word lists, start word and skip counters into the save slot of
	 * the current kind. Timer, step time and field size come from settings, which RestoreGame
	 * overwrote with the saved values, so a restored game keeps its own settings when saved again.
	 */
	public void SaveGame() {
		if (isNetworkGame || isDemonstration)
			return;

		SavedGame save = new SavedGame();
		AppData data = app.GetData();
		GameSettings settings = data.getGameSettings();
		save.Dificulty = settings.DIFICULTY;
		save.IsGameVsAndroid = isGameVsAndroid;

		save.Field = gameData.SaveFieldData(field);
		save.WhoseTurn = gameData.getUser();
		save.UseTimer = settings.UseTimer;
		save.StepTime = settings.StepTime;

		save.FirstUserPoints = gameData.GetUserPoints(GameData.FIRST_USER);
		save.SecondUserPoints = gameData.GetUserPoints(GameData.SECOND_USER);

		// The adapters' word lists are stored in the save object as they are.
		save.FirstUserWords = firstUserWordsAdapter.words;
		save.SecondUserWords = secondUserWordsAdapter.words;

		save.InitialWord = gameData.InitialWord;
		save.FieldSize = settings.FieldSize;

		save.SurrenderCounter = surrenderCounter;
		save.SurrenderCounter1 = surrenderCounter1;
		save.SurrenderCounter2 = surrenderCounter2;

		data.SaveGame(save);
		app.SaveData();
	}

	/**
	 * Loads the save whose kind matches AppEnv.RestoreGameWithAndroid; without one the activity
	 * finishes. versus is recreated for that kind, and the saved settings are copied into the
	 * global settings and the timer fields. The turn, points, word lists, start word, field and
	 * counters are then restored.
	 */
	public void RestoreGame() {
		isGameVsAndroid = AppEnv.RestoreGameWithAndroid;

		AppData data = app.GetData();
		SavedGame save = null;
		// Every matching save is visited, so if several match the last one is used.
		for (SavedGame game : data.GetSavedGames())
			if (game.IsGameVsAndroid == isGameVsAndroid)
				save = game;

		if (save == null) {
			finish();
			return;
		}

		if (isGameVsAndroid)
			versus = new HumanVsAndroid();
		else
			versus = new HumanVsHuman();

		versus.setHost(this);

		GameSettings settings = data.getGameSettings();
		settings.DIFICULTY = save.Dificulty;
		settings.UseTimer = save.UseTimer;
		settings.FieldSize = save.FieldSize;
		settings.StepTime = save.StepTime;
		useTimer = save.UseTimer;
		TIMER_SECONDS = save.StepTime;
		txtTimer.setVisibility(useTimer ? View.VISIBLE : View.GONE);
		txtTimer2.setVisibility(useTimer ? View.VISIBLE : View.GONE);

		//первый игрок
		if (save.WhoseTurn != gameData.getUser()) {
			gameData.SwitchUser();
		}

		gameData.firstUserPoints = save.FirstUserPoints;
		gameData.secondUserPoints = save.SecondUserPoints;

		// The used-word list is rebuilt as the first user's words followed by the second user's,
		// and then replaces gameData.UsedWords.
		ArrayList<String> allWords = new ArrayList<String>(save.FirstUserWords);

		for (String word : save.FirstUserWords)
			firstUserWordsAdapter.add(word);

		for (String word : save.SecondUserWords)
			secondUserWordsAdapter.add(word);

		allWords.addAll(save.SecondUserWords);

		gameData.UsedWords = allWords;

		gameData.AddInitialWord(save.InitialWord);
		fieldSize = save.FieldSize;
		// The field is initialised again with the saved size and start word; gameData.Restore must
		// come after this, as it applies the saved cell state onto the new field.
		field.Init(fieldSize, save.InitialWord, callbacks);

		surrenderCounter = save.SurrenderCounter;
		surrenderCounter1 = save.SurrenderCounter1;
		surrenderCounter2 = save.SurrenderCounter2;

		gameData.Restore(field, save.Field);

	}

	/**
	 * Collects info about a word in the background. An opensearch XML request supplies the page
	 * URL, a description, an image and a match check, and an extracts JSON request supplies the
	 * intro text. The longer description wins. The result is empty unless the word is confirmed
	 * and a description exists; the image is then downloaded to a temporary file. onPostExecute
	 * fills and opens the info panel.
	 */
	class LoadWordData extends AsyncTask<String, Void, Result<WordInfo>> {

		final XmlPullParserFactory xmlFactoryObject;
		final XmlPullParser parser;

		public LoadWordData() throws Throwable {
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			parser = xmlFactoryObject.newPullParser();
		}

		String BuildURL(String word, String language) {
			String encodedWord;
			try {
				encodedWord = URLEncoder.encode(word, "utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException();
			}

			String requestUrl = "https://" + language + ".m.wikipedia.org/w/api.php?action=opensearch&search=" + encodedWord + "&format=xml&limit=1";

			return requestUrl;
		}

		String BuildDescriptionURL(String word, String language) {
			String encodedWord;
			try {
				encodedWord = URLEncoder.encode(word, "utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException();
			}

			String requestUrl = "https://" + language + ".m.wikipedia.org/w/api.php?action=query&prop=extracts&format=json&explaintext&exintro&continue&titles="
					+ encodedWord;

			return requestUrl;
		}

		@Override
		protected Result<WordInfo> doInBackground(String... params) {
			String word = params[0];
			final String requestUrl = BuildURL(word, app.GetData().GetLanguage());
			Result<String> xmlR = DownloadHelper.GetFile(requestUrl);

			if (!xmlR.IsOK())
				return new Result<WordInfo>();

			String xml = xmlR.GetObject();

			boolean contains = false;
			String url = null;
			String description = null;
			String image = null;

			Reader strReader = new StringReader(xml);

			try {
				parser.setInput(strReader);

				String tag = null;
				int eventType = parser.getEventType();
				// Remembers the name of the last start tag and reads text under it: the first Url,
				// the first Description, and every Text, where the last one decides contains. The
				// image source is read when the Image element ends.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.TEXT) {
						if (tag != null && tag.equals("Url") && url == null) {
							String tmpUrl = parser.getText();

							if (tmpUrl != null) {
								url = tmpUrl.replaceFirst("^http://", "https://");
								//вот эти-то (на мобильном языке) урлы и надо
								if (!url.contains(".m."))
									url = url.replace(".wikipedia", ".m.wikipedia");
							}
						}

						if (tag != null && tag.equals("Text")) {
							String text = parser.getText().toLowerCase();
							contains = text.contains(word.toLowerCase());
						}

						if (tag != null && tag.equals("Description") && description == null)
							description = parser.getText();

					}

					if (eventType == XmlPullParser.START_TAG) {
						tag = parser.getName();
					}

					if (eventType == XmlPullParser.END_TAG) {
						if (tag != null && tag.equals("Image") && image == null) {
							image = parser.getAttributeValue(null, "source");

							if (image != null)
								image = image.replaceFirst("^http://", "https://");

							// Swaps the 50px size token in the thumbnail address for 200px to get
							// a larger picture.
							if (image != null)
								image = image.replace("50px", "200px");
						}
					}

					eventType = parser.next();
				}

			} catch (Throwable te) {

			}

			String jsonURL = BuildDescriptionURL(word, app.GetData().GetLanguage());
			Result<String> jsonR = DownloadHelper.GetFile(jsonURL);

			if (jsonR.IsOK()) {
				try {
					String json = jsonR.GetObject();
					JsonParser jsonParser = new JsonParser();
					JsonElement jsonElement = jsonParser.parse(json);

					// The whole JSON tree is turned back into text; if the word "missing" appears
					// anywhere in it, this source does not confirm the word.
					String jsonText = jsonElement + "";

					// The |= lets either the XML match or the JSON lookup confirm the word.
					contains |= !jsonText.contains("missing");

					// Takes the text after "extract":" up to the first quote followed by a closing
					// brace; escaped \n sequences become real line breaks, while other escapes
					// stay as they are.
					Pattern pattern = Pattern.compile("\"extract\":\"(.*?)\"\\}");
					Matcher matcher = pattern.matcher(jsonText);
					if (matcher.find()) {
						String result = matcher.group(1);
						result = result.replace("\\n", "\n");
						// When the extract is longer it replaces the description, and the URL is
						// cleared, which hides the Wikipedia link in the panel.
						if (description == null || result.length() > description.length()) {
							description = result;
							url = null;
						}

					}
				} catch (Exception e) {
				}

			}

			// Both confirmation and a non-empty description are required; otherwise the panel is
			// not shown.
			if (!contains || description == null || description.length() == 0)
				return new Result<WordInfo>();

			Result<File> fileR;
			// Without an image, or when its download fails, the WordInfo gets no picture file.
			if (image != null)
				fileR = DownloadFile(image);
			else
				fileR = new Result<File>();

			WordInfo wordInfo = new WordInfo(word, description, fileR.GetObject(), url);
			return new Result<WordInfo>(wordInfo);
		}

		/**
		 * On failure a toast is shown. Otherwise the panel opens with title, description and
		 * optional picture, and the clock is paused in a robot game. The Wikipedia row is visible
		 * only when a URL exists. Tapping it loads the page in the WebView, runs the clean-up
		 * script and reveals the page after a short delay.
		 */
		@Override
		protected void onPostExecute(Result<WordInfo> result) {
			super.onPostExecute(result);

			if (!result.IsOK()) {
				Toast.makeText(MainActivity.this, R.string.can_find_info_about_the_word, Toast.LENGTH_LONG).show();
				return;
			}

			final WordInfo wordInfo = result.GetObject();

			final RelativeLayout rlWordInfoPanel = (RelativeLayout) findViewById(R.id.rlWordInfoPanel);

			if (isGameVsAndroid)
				PauseTimer();

			Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_increase);
			rlWordInfoPanel.setVisibility(View.VISIBLE);
			rlWordInfoPanel.startAnimation(anim);

			ScrollView svDescription = (ScrollView) findViewById(R.id.svDescription);
			svDescription.scrollTo(0, 0);

			final TextView txtTitle = (TextView) rlWordInfoPanel.findViewById(R.id.txtTitle);
			txtTitle.setText(wordInfo.Word);

			TextView txtDescription = ((TextView) rlWordInfoPanel.findViewById(R.id.txtDescription));
			txtDescription.setText(wordInfo.Description);

			ImageView imgWordPicture = ((ImageView) rlWordInfoPanel.findViewById(R.id.imgWordPicture));
			if (wordInfo.Image == null)
				imgWordPicture.setVisibility(View.GONE);
			else {
				imgWordPicture.setVisibility(View.VISIBLE);
				imgWordPicture.setImageURI(Uri.fromFile(wordInfo.Image));
			}

			LinearLayout llWikipedia = (LinearLayout) findViewById(R.id.llWikipedia);
			llWikipedia.setVisibility(View.VISIBLE);

			final WebView webView = (WebView) findViewById(R.id.webView);
			webView.setVisibility(View.GONE);
			findViewById(R.id.flLoadingWikipedia).setVisibility(View.VISIBLE);
			findViewById(R.id.flWikipedia).setVisibility(View.GONE);

			llWikipedia.setVisibility(wordInfo.WikiURL == null ? View.GONE : View.VISIBLE);

			llWikipedia.setOnClickListener(new OnClickListener() {

				@Override
				@SuppressLint("SetJavaScriptEnabled")
				public void onClick(View v) {
					findViewById(R.id.flWikipedia).setVisibility(View.VISIBLE);

					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(wordInfo.WikiURL);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onLoadResource(WebView view, String url) {
							// Each resource load shows the loader again, so the page becomes
							// visible only after the delayed task posted from onPageFinished.
							super.onLoadResource(view, url);
							findViewById(R.id.flLoadingWikipedia).setVisibility(View.VISIBLE);
							webView.setVisibility(View.GONE);
						}

						@SuppressLint("NewApi")
						@Override
						public void onPageFinished(WebView view, String url) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
								view.evaluateJavascript(WikipediaCleanUpScript, null);

							h.postDelayed(new Runnable() {

								@Override
								public void run() {
									findViewById(R.id.flLoadingWikipedia).setVisibility(View.GONE);
									webView.setVisibility(View.VISIBLE);
								}
							}, ANUMATION_DURATION);
						}

						// Ссылки открываются в этом же WebView, а не во внешнем браузере
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return false;
						}
					});
				}
			});

			findViewById(R.id.btnCloseWordPanel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The downloaded picture is a temporary file, so it is deleted when the panel
					// closes.
					if (wordInfo.Image != null)
						wordInfo.Image.delete();

					rlWordInfoPanel.setVisibility(View.GONE);

					// Only the robot game paused the clock for this panel. The word list pauses it
					// too, so the clock resumes only if the list is not open behind this panel.
					if (isGameVsAndroid && llWordsList.getVisibility() != View.VISIBLE)
						ResumeTimer();

					webView.clearCache(true);
				}
			});

		}

		/**
		 * Streams the image into a new temporary img*.png file in the app's root directory in 1 KB
		 * chunks. Any failure returns an empty Result instead of throwing.
		 */
		private Result<File> DownloadFile(String fileUrl) {
			File tempFile;
			try {
				File cashDirectory = AppEnv.GetRootDir(MainActivity.this);
				tempFile = File.createTempFile("img", ".png", cashDirectory);

				URL url = new URL(fileUrl);
				URLConnection urlConnection = url.openConnection();
				urlConnection.connect();

				InputStream inputStream = null;
				FileOutputStream fileOutput = null;

				try {
					inputStream = url.openStream();
					fileOutput = new FileOutputStream(tempFile);
					byte[] buffer = new byte[1024];
					int bufferLength = 0;

					while ((bufferLength = inputStream.read(buffer)) != -1) {
						fileOutput.write(buffer, 0, bufferLength);
					}

				} catch (Throwable e) {
					// Rethrowing lets finally close both streams before the outer catch turns the
					// failure into an empty Result.
					throw e;

				} finally {
					if (inputStream != null)
						inputStream.close();

					if (fileOutput != null)
						fileOutput.close();
				}

			} catch (Exception e) {
				return new Result<File>();
			}

			return new Result<File>(tempFile);
		}
	}

	/**
	 * The most recent info request; ShowWordInfo refuses a new one while this is running.
	 */
	LoadWordData load;

	/**
	 * Needs an internet connection and allows one lookup at a time. A failure creating the XML
	 * parser in LoadWordData's constructor is swallowed, and nothing is shown.
	 */
	void ShowWordInfo(final String word) {
		try {

			if (!app.CheckInternetConnection()) {
				Toast.makeText(this, R.string.problems_ocured_while_connecting_to_the_internet, Toast.LENGTH_LONG).show();
				return;
			}

			if (load != null && load.getStatus() == AsyncTask.Status.RUNNING)
				return;

			load = new LoadWordData();
			load.execute(word);
		} catch (Throwable e) {

		}
	}
}
