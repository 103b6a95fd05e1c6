/*
 * Runs the game's main menu. A ViewFlipper of six pages leads from the start page through choosing
 * an opponent, the game settings and the player names to launching MainActivity. Overlay panels
 * handle the profile, resuming saved games, connecting to the internet and removing ads. Every
 * choice is written straight into the GameSettings and UserData objects held by App and into
 * static AppEnv fields (VERSUS, RestoreSavedGame, RestoreGameWithAndroid), and the data is saved
 * on pause and on the final back press. onCreate sets up views and listeners through the Init
 * methods, and onRestart reruns most of them unless the restart is a return from a screen this
 * activity launched.
 */
package andrei.brusentcov.balda;

import andrei.brusentcov.balda.controls.RateDialog;
import andrei.brusentcov.balda.data.save.AppData;
import andrei.brusentcov.balda.data.save.GameSettings;
import andrei.brusentcov.balda.data.save.SavedGame;
import andrei.brusentcov.balda.data.save.UserData;
import andrei.brusentcov.balda.logic.AppEnv;
import andrei.brusentcov.balda.logic.Dificulty;
import andrei.brusentcov.balda.logic.LocalHelpers;
import andrei.brusentcov.balda.logic.players.AndroidVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsAndroid;
import andrei.brusentcov.balda.logic.players.HumanVsHuman;
import andrei.brusentcov.common.android.BitmapHelpers;
import andrei.brusentcov.common.android.KeyboardHelper;
import andrei.brusentcov.common.android.PhoneHelper;
import andrei.brusentcov.common.android.controls.RoundedImageView;
import andrei.brusentcov.common.android.extendable.ExtendableActivity;
import andrei.brusentcov.common.android.extendable.extensions.ImagePickerExtension;
import andrei.brusentcov.common.android.maybe.ActivityHelper;
import andrei.brusentcov.common.android.maybe.ItemSelection;
import andrei.brusentcov.smartads.AdHelpers;
import andrei.brusentcov.smartads.SmartBannerExtension;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;

/**
 * Extensions are registered through AddExtension: the image picker from the constructor and, for
 * non-pro users, the banner in onCreate before super.onCreate runs.
 */
public class MenuActivity extends ExtendableActivity{

	/**
	 * Shared by ConnectionCheck's polling chain; onDestroy clears its queue so a pending poll does
	 * not run after the activity is gone.
	 */
	final Handler h = new Handler();
	Resources r;
	/**
	 * isActyvityForResultStarted is set when the image picker or the Wi-Fi settings screen is
	 * launched, so the next onRestart keeps the current page and panels instead of resetting the
	 * menu, and onRestart clears it again.
	 */
	boolean isActyvityForResultStarted = false,
			
			canLogIn, isJustLoggedIn,wasProfileClicked, isEnemySelected;
	
	AppData data;
	GameSettings gameSettings;
	App app;
	ViewFlipper flipper;
	ImageButton btnAchievements, btnStatisticsProfileUser;
	FrameLayout flTimerPanelForeground,
		flWhyConnectPannel, flRemoveAdsPannel,
		 flUserProfile, flInternetSettingsPanel, flResumeGamePanel;
	Button btnResumeGameWithAndroid, btnResumeGameWithFriend, btnLeaderboard, btnRemoveAds, btnProfile, btnCloseUserProfilePanel;
	
	View menu1, menu2, menu3, menu4, menu5, menu6;
	Spinner spinnerFieldSize, spinnerStepTime, spinnerWhosTurnIsFirst, spinnerGameLanguage;
	CheckBox checkBoxEnableTimer;
	ImageButton settingsButton;
	TextView txtWhyConnect, txtPrivacyPolicy;
	RelativeLayout rlConnect;
	RoundedImageView imgUser1Avatar, imgUser2Avatar;
	int oldUserPoints;
	
	/**
	 * 0 means the first player (also used for the profile) and 1 the second player; it picks the
	 * avatar file index and the image view that receives a picked bitmap.
	 */
	int wichUserAvatarWasClicked = 0;
	/**
	 * Stays null until the language spinner reports a selection, and the Accept button does
	 * nothing while it is null.
	 */
	String selectedLanuguge = null;
	
	public static final int REQUEST_LEADERBOARD = 223017733;
	
	String LEADERBOARD_ID;
	
	/**
	 * Field initializers run before the constructor body, so imagePickerExtension already exists
	 * when it is added here.
	 */
	public MenuActivity()
	{
		AddExtension(imagePickerExtension);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Orientation is restricted before any layout is inflated.
		PhoneHelper.DisallowLanscapeForPhones(this);
		
		// The layout, including the R.id.flAds container handed to the banner extension, is in
		// place before super.onCreate is called.
		super.setContentView(R.layout.menu_activity);
		
		getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The banner is only added when not pro; onResume also hides the ad container whenever the
		// pro check passes later.
		if(!App.Get(this).IsProVersion(this))
		{
			AddExtension(new SmartBannerExtension(this, R.string.admob_footer_banner_id,R.id.flAds));
		}

		super.onCreate(savedInstanceState);
		
		// Cleared so that a new game does not restore a save; only StartRestoredGame sets it back
		// to true.
		AppEnv.RestoreSavedGame = false;
		
		this.r=this.getResources();
		
		this.LEADERBOARD_ID = this.r.getString(R.string.liderboard_id);
		
		
		flipper = (ViewFlipper) findViewById(R.id.vfMenu);
		//set animations
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
		
		flipper.setAnimationCacheEnabled(true);
		flipper.setDrawingCacheEnabled(true);
		
		
		app = App.Get(this);
		data = app.GetData();
		
		UserData u = data.getUserData();
		
		
		
		// An absent or empty name is replaced by the default user name resource before any screen
		// shows it.
		if(u.Name == null || u.Name.length() == 0)
			u.Name = r.getString(R.string.default_username);
		
		gameSettings = data.getGameSettings();
		oldUserPoints = data.getUserData().UserPoints;
		
		AdHelpers.RemindAboutAdverDiagogue(MenuActivity.this, app);
		
		
		menu1 = findViewById(R.id.menu1);
		menu2 = findViewById(R.id.menu2);
		menu3 = findViewById(R.id.menu3); 
		menu4 = findViewById(R.id.menu4);
		menu5 = findViewById(R.id.menu5);
		menu6 = findViewById(R.id.menu6);
		
		rlConnect = (RelativeLayout) findViewById(R.id.rlConnect);
		flWhyConnectPannel = (FrameLayout) findViewById(R.id.flWhyConnectPannel);
		flInternetSettingsPanel = (FrameLayout) findViewById(R.id.flInternetSettingsPanel);
		flResumeGamePanel = (FrameLayout) findViewById(R.id.flResumeGamePanel);
		txtWhyConnect = (TextView) findViewById(R.id.txtWhyConnect);
		txtPrivacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
		
		// Underlined so the text reads as a tappable link; the privacy policy text gets the same
		// treatment in InitButtons.
		txtWhyConnect.setPaintFlags(txtWhyConnect.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		
		spinnerFieldSize = (Spinner)findViewById(R.id.spinnerFieldSize);
		spinnerStepTime = (Spinner)findViewById(R.id.spinnerStepTime);
		spinnerWhosTurnIsFirst = (Spinner)findViewById(R.id.spinnerWhosTurnIsFirst);
		spinnerGameLanguage = (Spinner)findViewById(R.id.spinnerGameLanguage);
		
		checkBoxEnableTimer = (CheckBox)findViewById(R.id.checkBoxEnableTimer);
		flTimerPanelForeground = (FrameLayout) findViewById(R.id.flTimerPanelForeground);
		
		
	    btnResumeGameWithFriend = (Button) findViewById(R.id.btnResumeGameWithFriend);
	    btnResumeGameWithAndroid = (Button) findViewById(R.id.btnResumeGameWithAndroid);
	    
		btnLeaderboard = (Button) findViewById(R.id.btnLeaderboard);
		btnCloseUserProfilePanel = (Button) findViewById(R.id.btnCloseUserProfilePanel);
		flUserProfile = (FrameLayout) findViewById(R.id.flUserProfile);
		btnProfile = (Button) findViewById(R.id.btnProfile);
		btnStatisticsProfileUser = (ImageButton) findViewById(R.id.btnStatisticsProfileUser);
		btnAchievements = (ImageButton) findViewById(R.id.btnAchievements);
		flRemoveAdsPannel = (FrameLayout) findViewById(R.id.flRemoveAdsPannel);
		btnRemoveAds = (Button) findViewById(R.id.btnRemoveAds);
		settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		
		
		
		this.imgUser2Avatar = (RoundedImageView) findViewById(R.id.imgUser2Avatar);
	    this.imgUser1Avatar = (RoundedImageView) findViewById(R.id.imgUser1Avatar);
		

		// Both avatars share one listener, which tells them apart by comparing the clicked view.
		this.imgUser2Avatar.setOnClickListener( avatarClick );
		this.imgUser1Avatar.setOnClickListener( avatarClick );
		// The start-page buttons depend on connectivity and pro status, so they are refreshed here
		// and again on every restart and back-to-start.
		UpdateMenu1Buttons();
		
		InitGameSettinsSelectors();
		InitButtons();
		InitSelection();
		InitGameLaguageScreen();
	}
	
	View.OnClickListener avatarClick =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			if(v.equals(imgUser1Avatar))
				wichUserAvatarWasClicked=0;
			
			if(v.equals(imgUser2Avatar))
				wichUserAvatarWasClicked=1;
			
			// Against Android the second avatar belongs to the robot and cannot be changed, so
			// only the first player's avatar opens the picker.
			if(AppEnv.VERSUS.equals(HumanVsAndroid.class))
				if(wichUserAvatarWasClicked == 1)
					return;
			
			
			imagePickerExtension.PpickImage();
			// Marks the picker launch so the onRestart that follows it leaves the menu where it
			// was.
			isActyvityForResultStarted = true;
		}
	}; 
	/**
	 * Scales the picked image with BitmapHelpers.Fit to 200 by 200, saves it to the avatar file of
	 * the clicked player, then shows it either in the profile panel (when the pick started there,
	 * clearing that flag) or in the player's image on the names page.
	 */
	final ImagePickerExtension imagePickerExtension = new ImagePickerExtension(this, new ImagePickerExtension.IBitmapSelected(){
		@Override
		public void OnBitmapSelected( Bitmap bitmap )
		{
			bitmap = BitmapHelpers.Fit( bitmap , 200 , 200 );
			File avatarFile  = AppEnv.GetUserAvatarFile( MenuActivity.this , wichUserAvatarWasClicked );
			
			BitmapHelpers.Save( avatarFile, bitmap );
			RoundedImageView riv;
			
			if(wasProfileClicked)
			{
				riv = (RoundedImageView) findViewById(R.id.imgUserProfileAvatar);
				wasProfileClicked = false;
			}
			else
				riv = wichUserAvatarWasClicked==0?imgUser1Avatar:imgUser2Avatar;
			
			riv.setImageBitmap(bitmap);
		}
	}) ;

	@Override
	protected void onDestroy()
	{
		// Drops any queued connection poll before the activity is torn down.
		h.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Data is saved on every pause, and isPaused makes a running connection poll keep waiting
		// instead of touching the UI.
		app.SaveData();
		isPaused = true;
	}
	boolean isPaused;


	@Override
	protected void onResume()
	{
		super.onResume();
		
		boolean isProVersion = app.IsProVersion(this);
		// Re-evaluated on every resume, so the ad container follows the current pro status.
		findViewById(R.id.flAds).setVisibility(isProVersion ? View.GONE : View.VISIBLE);
		
		isPaused = false;
	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// A return from the picker or Wi-Fi settings keeps the user's place; any other restart,
		// such as coming back from a game, rebuilds the menu at page 0 with the stored settings.
		if(isActyvityForResultStarted)
		{
			isActyvityForResultStarted = false;
			return;
		}
		AppEnv.RestoreSavedGame = false;
		flipper.setDisplayedChild(0);
		InitGameSettinsSelectors();
		InitButtons();
		InitSelection();
		UpdateMenu1Buttons();
	}


	/**
	 * The listeners write directly into the shared gameSettings; nothing is saved here, saving
	 * happens in onPause and on the final back press.
	 */
	private void InitGameSettinsSelectors()
	{
		spinnerWhosTurnIsFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position,
						long id )
				{
					// The spinner position is stored as is, and SetDefaultValues feeds it back as
					// the selection.
					gameSettings.FirstTurnUser = position;
				}
	
				@Override
				public void onNothingSelected( AdapterView<?> parent )
				{	
				}
			});
		
		spinnerFieldSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position,
						long id )
				{
					// Positions map to odd sizes: 0 gives 3, 1 gives 5, 2 gives 7;
					// SetDefaultValues inverts this with (FieldSize-3)/2.
					gameSettings.FieldSize = 3+position*2;
				}
	
				@Override
				public void onNothingSelected( AdapterView<?> parent )
				{
				}
			});
		
		spinnerStepTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
	
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position,
						long id )
				{	
					// Positions 0 to 3 map through set() to 30, 60, 90 and 180; any other position
					// leaves StepTime unchanged.
					switch( position )
					{
						case 0 : this.set(0); break;
						case 1 : this.set(1); break;
						case 2 : this.set(2); break;
						case 3 : this.set(3); break;
					}
				}
	
				@Override
				public void onNothingSelected( AdapterView<?> parent )
				{
				}
				
				void set(int i )
				{
					switch(i)
					{
						case 0 : gameSettings.StepTime = 30*1; break;
						case 1 : gameSettings.StepTime = 30*2; break;
						case 2 : gameSettings.StepTime = 30*3; break;
						case 3 : gameSettings.StepTime = 30*6; break;
					}
				}
			});
		
		checkBoxEnableTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{
					gameSettings.UseTimer = isChecked;
					// When the timer is off, the foreground panel is shown over the timer options.
					flTimerPanelForeground.setVisibility(isChecked?View.GONE: View.VISIBLE);
				}
			});
	}
	
	
	/**
	 * The static flags are set before MainActivity starts, and VERSUS is picked to match the kind
	 * of saved game being resumed.
	 */
	void StartRestoredGame(boolean restoreWithAndroid)
	{
		AppEnv.RestoreSavedGame = true;
		AppEnv.RestoreGameWithAndroid = restoreWithAndroid;
		AppEnv.VERSUS = restoreWithAndroid ? HumanVsAndroid.class : HumanVsHuman.class;
		StartGame();
		// Hiding the panel after startActivity is fine because the new activity starts
		// asynchronously.
		flResumeGamePanel.setVisibility(View.GONE);
	}

	void InitGameLaguageScreen()
	{
		//set previous language.
		AppData data = app.GetData();
		
		String lang = data.GetLanguage();
		
		// An unrecognised stored language code leaves the selection at 0.
		int select = 0;
		if(lang.equals("en")) select = 0;
		if(lang.equals("ru")) select = 1;
		if(lang.equals("fr")) select = 2;
		if(lang.equals("de")) select = 3;
		if(lang.equals("es")) select = 4;
		
		spinnerGameLanguage.setSelection(select);
		
		spinnerGameLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position,
						long id )
				{
					switch( position )
					{
						case 0 : selectedLanuguge = "en"; break;
						case 1 : selectedLanuguge = "ru"; break; 
						case 2 : selectedLanuguge = "fr"; break;
						case 3 : selectedLanuguge = "de"; break;
						case 4 : selectedLanuguge = "es"; break;
					}
				}
	
				@Override
				public void onNothingSelected( AdapterView<?> parent )
				{	
				}
			});
		
		findViewById(R.id.btnAcceptLanguage).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Accept with the current language just goes back a level; a new language
					// saves it, deletes both saved games, deletes the vocab.txt and net.simple
					// files in the root directory, clears app.net, and restarts the app flow
					// through BootActivity while finishing this activity.
					if(selectedLanuguge == null) return;
					
					if(!selectedLanuguge.equals( app.GetData().GetLanguage()))
					{
						AppData data = app.GetData();
						data.SetLanguage(selectedLanuguge);
						
						// Both DeleteGame variants are called so that neither kind of saved game
						// survives the language change.
						data.DeleteGame(true);
						data.DeleteGame(false);
						
						File rootDir = AppEnv.GetRootDir(MenuActivity.this);
						
						File f_wordsLibrary = new File(rootDir,"vocab.txt");
						File f_fastNetwork = new File(rootDir,"net.simple");
						
						f_wordsLibrary.delete();
						f_fastNetwork.delete();
						
						app.net = null;
						startActivity(new Intent(MenuActivity.this, BootActivity.class));
						MenuActivity.this.finish();
						
					}else onBackPressed();
				}
		});
	}
	
	
	
	/**
	 * Wires every button and panel; it is rerun from onRestart and after clearing saved games, and
	 * setOnClickListener replaces earlier listeners, so repeat calls only refresh state such as
	 * the Continue button's visibility.
	 */
	void InitButtons()
	{
		txtPrivacyPolicy.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityHelper.OpenLinkSafe("https://privacy.example/policy",
					MenuActivity.this);
			}
		});
		
		txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		
		settingsButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent( MenuActivity.this , SettingsActivity.class);
				String email = app.GetData().getUserData().Email;
				// A null e-mail is replaced by the literal "email" before being passed to
				// SettingsActivity.
				if(email==null) email="email";
				i.putExtra(SettingsActivity.EMAIL_KEY,  email);
				
				MenuActivity.this.startActivityForResult(i, SettingsActivity.REQUEST_CODE);
			}
		});

		findViewById(R.id.likeButton).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowLike();
			}
		});

		findViewById(R.id.btnBuyPro).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AdHelpers.OpenLinkInMarket("com.example.balda.pro", MenuActivity.this);
			}
		});
		
		findViewById(R.id.btnCloseRemoveAdsPannel).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flRemoveAdsPannel.setVisibility(View.GONE);
			}
		});
		
		btnRemoveAds.setOnClickListener( new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Shows the remove-ads panel with the points threshold from AppData.
				flRemoveAdsPannel.setVisibility(View.VISIBLE);
				TextView txt = (TextView) findViewById(R.id.txtAdsAutoremoveCondition);
				int PointsToAutoremoveAds = data.PointsToRemoveAds();
				
				// The string resource holds the placeholder 100500, replaced by the real
				// threshold; if PointsToRemoveAds returned 300, the text would show 300.
				txt.setText(getString(R.string.when_you_reach_100500_points_ads_will_be_removed)
					.replace("100500", Integer.toString(PointsToAutoremoveAds)));
				flRemoveAdsPannel.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_increase));
			}
		});
		
		

		findViewById(R.id.btnCloseMenu).setOnClickListener( new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				MenuActivity.this.onBackPressed();
			}
		});
		
		btnProfile.setOnClickListener( new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{	
				View llUserRank = findViewById(R.id.llUserRank);
				// The rank row is hidden for rank 0, and rank -1 shows an emoticon instead of a
				// number.
				llUserRank.setVisibility(data.getUserData().Rank == 0?View.GONE:View.VISIBLE);
				
				TextView txtUserRank = (TextView) findViewById(R.id.txtUserRank);
				
				long rank = data.getUserData().Rank;
				String txt = rank==-1?"(\u30ce^o^)\u30ce" : Long.toString(rank);
				txtUserRank.setText(txt);
				
				
				flUserProfile.setVisibility(View.VISIBLE);
				flUserProfile.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_increase));
				
				RoundedImageView avatar = (RoundedImageView) findViewById(R.id.imgUserProfileAvatar);
				LocalHelpers.SetAvatarBitmap(avatar,0, MenuActivity.this);

				final TextView txtProfileUserName = ((TextView)findViewById(R.id.txtProfileUserName));
				txtProfileUserName.setText(data.getUserData().Name);
				
				final EditText editProfileUserName =  ((EditText)findViewById(R.id.editProfileUserName));
				editProfileUserName.setText(data.getUserData().Name);
				
				// The inner listeners are re-registered each time the profile opens, capturing the
				// views looked up for this opening.
				findViewById(R.id.btnProfileChangeUserName).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						findViewById(R.id.llProfileNameText).setVisibility(View.GONE);
						findViewById(R.id.llEditProfileName).setVisibility(View.VISIBLE);
						editProfileUserName.requestFocus();
						KeyboardHelper.Show(MenuActivity.this, editProfileUserName); 
					}
				});
				
				findViewById(R.id.btnSaveProfileUserName).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						findViewById(R.id.llProfileNameText).setVisibility(View.VISIBLE);
						findViewById(R.id.llEditProfileName).setVisibility(View.GONE);
						String input = editProfileUserName.getText().toString();
						// An empty entry closes the editor without changing the stored name.
						if(input.length() == 0) return;
						txtProfileUserName.setText(input);
						data.getUserData().Name = input;
						KeyboardHelper.Hide(MenuActivity.this, editProfileUserName);
					}
				});
				
				TextView txtProfileUserPoints = ((TextView)findViewById(R.id.txtProfileUserPoints));
				txtProfileUserPoints.setText(Integer.toString(data.getUserData().UserPoints));
				
				avatar.setOnClickListener( new View.OnClickListener()
				{	
					@Override
					public void onClick(View v)
					{
						// The profile always edits player 0's avatar, and wasProfileClicked routes
						// the picked bitmap to the profile image instead of the names page.
						wichUserAvatarWasClicked = 0;
						wasProfileClicked = true;
						imagePickerExtension.PpickImage();
					}
				});
				
				
				btnStatisticsProfileUser.setVisibility(View.GONE);
				btnAchievements.setVisibility(View.GONE);
			}
		});
		
		btnCloseUserProfilePanel.setOnClickListener( new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				flUserProfile.setVisibility(View.GONE);
			}
		});
		

		findViewById(R.id.btnClearSavedGames).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both saved games are removed and saved at once, and InitButtons is rerun so the
				// Continue button disappears.
				data.DeleteGame(true);
				data.DeleteGame(false);
				app.SaveData();
				
				flResumeGamePanel.setVisibility(View.GONE);
				
				InitButtons();
			}
		});

		findViewById(R.id.btnCloseResumeGamePanel).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flResumeGamePanel.setVisibility(View.GONE);
			}
		});
		
		btnResumeGameWithFriend.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StartRestoredGame(false);
			}
		});
		
		btnResumeGameWithAndroid.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StartRestoredGame(true);
			}
		});
		
		// Shared by three buttons: it shows the internet panel, opens the system Wi-Fi settings
		// and starts polling until a connection appears.
		View.OnClickListener openSettingsClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flInternetSettingsPanel.setVisibility(View.VISIBLE);
				flInternetSettingsPanel.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_increase));
				flWhyConnectPannel.setVisibility(View.GONE);
				
				// Set before launching, so returning from Wi-Fi settings does not reset the menu
				// in onRestart.
				isActyvityForResultStarted = true;
				startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
				
				ConnectionCheck();
				
			}
		};
		
		txtWhyConnect.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flWhyConnectPannel.setVisibility(View.VISIBLE);
				flWhyConnectPannel.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_increase));
				
			}
		});
		
		findViewById(R.id.btnCloseWhyConnectPanel).setOnClickListener( new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				flWhyConnectPannel.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.btnConnectFromWhyPannel).setOnClickListener(openSettingsClick);

		
		
		findViewById(R.id.btnConnectToTheInternet).setOnClickListener(openSettingsClick);
		
		findViewById(R.id.btnOpenSettings).setOnClickListener(openSettingsClick);

		
		findViewById(R.id.btnCloseConnectionPannel).setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					flInternetSettingsPanel.setVisibility(View.GONE);
				}
			});

		Button btnContinue = (Button) findViewById(R.id.btnContinue);
		// Continue is only offered when AppData reports a game that can be resumed.
		btnContinue.setVisibility(data.CanResumeGame()?View.VISIBLE:View.GONE);
		btnContinue.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					flResumeGamePanel.setVisibility(View.VISIBLE);
					flResumeGamePanel.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.alpha_increase));
					
					boolean isHumanVsAndroid = false,
						isHumanVsHuman = false;
					
					// Scans the saved games for each kind and stops once both are found; with a
					// single vs-Android save, only the Android resume button is enabled and the
					// friend button is disabled with empty text.
					for(SavedGame game : data.GetSavedGames())
					{
						if(isHumanVsAndroid || game.IsGameVsAndroid)
							isHumanVsAndroid = true;
						
						if(isHumanVsHuman || !game.IsGameVsAndroid)
							isHumanVsHuman = true;
						
						if(isHumanVsAndroid && isHumanVsHuman)
							break;
							
					}
					
					btnResumeGameWithFriend.setEnabled(isHumanVsHuman);
					btnResumeGameWithFriend.setText(isHumanVsHuman?R.string.play:R.string.empty);
					
					btnResumeGameWithAndroid.setEnabled(isHumanVsAndroid);
					btnResumeGameWithAndroid.setText(isHumanVsAndroid?R.string.play:R.string.empty);
				}
			});
		
		
		
		View btnNewGame = findViewById(R.id.btnNewGame);
		btnNewGame.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Pages are looked up by view through indexOfChild, so navigation does not
					// depend on their order in the layout.
					flipper.setDisplayedChild( flipper.indexOfChild(menu2));
				}
			});
		
		View btnGameLanguage = findViewById(R.id.btnGameLanguage);
		btnGameLanguage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					flipper.setDisplayedChild( flipper.indexOfChild(menu6));
				}
			});
		
		
		View btnVSAndroid = findViewById(R.id.btnGameVsAndroid);
		
		btnVSAndroid.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The opponent type is fixed first; against Android the flow goes to the
					// difficulty page, while against a friend it skips to the settings page and
					// loads the stored values there.
					AppEnv.VERSUS = HumanVsAndroid.class;
					flipper.setDisplayedChild( flipper.indexOfChild(menu4));
				}
			});
		
		View btnVsFriend = findViewById(R.id.btnGameVsFriend);
		
		btnVsFriend.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppEnv.VERSUS = HumanVsHuman.class;
					flipper.setDisplayedChild( flipper.indexOfChild(menu3));
					SetDefaultValues();
				}
			});
		
		View btnOnlineGame = findViewById(R.id.btnNetworkGame);
		
		btnOnlineGame.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{				
				}
			});
		
		View btnDemonstration = findViewById(R.id.btnDemonstration);
		
		btnDemonstration.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The demonstration starts at once with whatever settings are currently
					// stored.
					AppEnv.VERSUS = AndroidVsAndroid.class;
					StartGame();
				}
			});
		
		View btnDificultyNext = findViewById(R.id.btnDificultyNext);
		
		btnDificultyNext.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The widgets are loaded from gameSettings before the settings page is shown.
					SetDefaultValues();
					flipper.setDisplayedChild( flipper.indexOfChild(menu3));
				}
			});
		
		View btnGameSettingsNext = findViewById(R.id.btnGameSettingsNext);
		btnGameSettingsNext.setOnClickListener( new View.OnClickListener()
		{	
			@Override
			public void onClick( View v )
			{
				// The start button and all name editors are rebound each time the names page
				// opens; starting is disabled while either name editor is open and enabled again
				// when it is saved.
				final Button btnStartGame = (Button) findViewById(R.id.btnStartGameFromVersusScreen);
				btnStartGame.setEnabled(true);
				btnStartGame.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						StartGame();
					}
				});
				
				flipper.setDisplayedChild( flipper.indexOfChild(menu5));
				
				boolean isHumanVsAndroidMatch = AppEnv.VERSUS.equals(HumanVsAndroid.class);
				
				final ImageButton btnChangeUser2Name = (ImageButton)findViewById(R.id.btnChangeUser2Name);
				final TextView txtUser1Name = (TextView) findViewById(R.id.txtUser1Name);
				final EditText editUser1Name = (EditText) findViewById(R.id.editUser1Name);
				final EditText editUser2Name = (EditText) findViewById(R.id.editUser2Name);
				
				// Refers to the shared UserData, so a saved first-player name changes it directly.
				final UserData user = data.getUserData();
				if(user.Name == null)
					user.Name = r.getString(R.string.default_username);
				
				txtUser1Name.setText(user.Name);
				editUser1Name.setText(user.Name);
				
				final TextView txtUser2Name = (TextView) findViewById(R.id.txtUser2Name);
				
				// The second player's name cannot be edited when the opponent is Android.
				btnChangeUser2Name.setVisibility(isHumanVsAndroidMatch?View.GONE:View.VISIBLE);
				
				// The default profile picture is used for the second player unless the difficulty
				// below replaces it.
				int	user2AvatarResId =  R.drawable.user_profile,
					user2NameResId = 0;
				
				ImageButton btnChangeUser1Name = (ImageButton)findViewById(R.id.btnChangeUser1Name);
				
				btnChangeUser1Name.setOnClickListener( new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						findViewById(R.id.llUser1NameText).setVisibility( View.GONE);
						btnStartGame.setEnabled(false);
						findViewById(R.id.llEditUser1Name).setVisibility(View.VISIBLE);
						editUser1Name.requestFocus();
						KeyboardHelper.Show(MenuActivity.this, editUser1Name);
					}
				});
				
				btnChangeUser2Name.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						findViewById(R.id.llUser2NameText).setVisibility( View.GONE);
						btnStartGame.setEnabled(false);
						findViewById(R.id.llEditUser2Name).setVisibility(View.VISIBLE);
						editUser2Name.requestFocus();
						KeyboardHelper.Show(MenuActivity.this, editUser2Name);
					}
				});
				
				final ImageButton btnSaveUser1Name = (ImageButton) findViewById(R.id.btnSaveUser1Name);
				btnSaveUser1Name.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						findViewById(R.id.llUser1NameText).setVisibility( View.VISIBLE);
						btnStartGame.setEnabled(true);
						findViewById(R.id.llEditUser1Name).setVisibility(View.GONE);
						String name = editUser1Name.getText().toString();
						if(name.length() == 0)   return;
						txtUser1Name.setText(name);
						user.Name = name;
						KeyboardHelper.Hide(MenuActivity.this,editUser1Name);
					}
				});
				
				
				final ImageButton btnSaveUser2Name = (ImageButton) findViewById(R.id.btnSaveUser2Name);
				btnSaveUser2Name.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						findViewById(R.id.llUser2NameText).setVisibility( View.VISIBLE);
						btnStartGame.setEnabled(true);
						findViewById(R.id.llEditUser2Name).setVisibility(View.GONE);
						String name = editUser2Name.getText().toString();
						if(name.length() == 0)   return;
						txtUser2Name.setText(name);
						MenuActivity.this.gameSettings.FriendName = name;
						KeyboardHelper.Hide(MenuActivity.this,editUser2Name);
					}
				});
				
				// The second avatar first gets the default picture, then is replaced by the
				// difficulty picture against Android or by the stored avatar file 1 against a
				// friend.
				MenuActivity.this.imgUser2Avatar.setImageResource(user2AvatarResId);
				LocalHelpers.SetAvatarBitmap(MenuActivity.this.imgUser1Avatar,0, MenuActivity.this);
				
				if(isHumanVsAndroidMatch)
				{
					// Each difficulty has its own opponent name and picture resource.
					switch(gameSettings.DIFICULTY)
					{
						case Easy   : user2NameResId = R.string.player_easy_username; user2AvatarResId = R.drawable.stupid_robot; break;
						case Medium : user2NameResId = R.string.player_medium_username; user2AvatarResId = R.drawable.smart_girl; break;
						case Hard   : user2NameResId = R.string.player_hard_username;   user2AvatarResId = R.drawable.higher_mind;   break; 
					}
					
					txtUser2Name.setText(user2NameResId);
					MenuActivity.this.imgUser2Avatar.setImageResource(user2AvatarResId);
				}else{
					// A missing friend name gets the default friend name resource, which is also
					// stored in gameSettings.
					if(MenuActivity.this.gameSettings.FriendName == null)
						MenuActivity.this.gameSettings.FriendName = r.getString(R.string.default_friendname);
					
					txtUser2Name.setText(MenuActivity.this.gameSettings.FriendName);
					editUser2Name.setText(MenuActivity.this.gameSettings.FriendName);
					
					LocalHelpers.SetAvatarBitmap(MenuActivity.this.imgUser2Avatar,1, MenuActivity.this);
				}
			}
		});
	
	}
	
	void ShowLike()
	{
		new RateDialog(this).show();
		
	}

	void StartGame()
	{
	    startActivity(new Intent(this ,MainActivity.class));
	}

	void SetDefaultValues()
	{
		// Inverts the field size mapping: FieldSize 7 gives (7-3)/2 = 2.
		int fieldSizeSelection = (gameSettings.FieldSize-3)/2;
		spinnerFieldSize.setSelection(fieldSizeSelection); 
		flTimerPanelForeground.setVisibility(gameSettings.UseTimer?View.GONE: View.VISIBLE);
		checkBoxEnableTimer.setChecked(gameSettings.UseTimer);
		
		
		// an unknown step time falls back to the field size selection index
		int sel = fieldSizeSelection,
			stepTime = gameSettings.StepTime;
		
		// Maps the stored time back to a spinner position: StepTime 90 gives 2.
		switch( stepTime )
		{
			case 30*1 : sel = 0; break;
			case 30*2 : sel = 1; break;
			case 30*3 : sel = 2; break;
			case 30*6 : sel = 3; break;
		}
		
		this.spinnerStepTime.setSelection(sel);
		// FirstTurnUser is used directly as the spinner position, matching the listener in
		// InitGameSettinsSelectors.
		this.spinnerWhosTurnIsFirst.setSelection(gameSettings.FirstTurnUser);
	}
	
	/**
	 * Sets up the opponent (difficulty) selection.
	 */
	void InitSelection()
	{
		 //the array of resourceIDs
		int resources[] = new int[]
					{ R.id.llStupidRobot,R.id.llCleverGirl,R.id.llHigherMind};
		// Colour used by ItemSelection to mark the chosen opponent.
		int selectedResourceColor = this.getResources().getColor(R.color.chousen_item_background);
		@SuppressWarnings( "unused" )
		ItemSelection opponentSelection = new ItemSelection(resources, this, selectedResourceColor, new ItemSelection.IOnViewSelecter()
			{
				@Override
				public void OnSelected( int resourceId )
				{
					// Any selection enables the Next button on the difficulty page, and the chosen
					// layout id decides gameSettings.DIFICULTY.
					isEnemySelected = true;
					findViewById(R.id.btnDificultyNext).setEnabled(true);
					
					if(resourceId == R.id.llStupidRobot)
						gameSettings.DIFICULTY = Dificulty.Easy;
					if(resourceId == R.id.llCleverGirl)
						gameSettings.DIFICULTY = Dificulty.Medium;
					if(resourceId == R.id.llHigherMind)
						gameSettings.DIFICULTY = Dificulty.Hard;
				}
		}, 664908213);
	}

	
	
	@Override
	public void onBackPressed()
	{
		// Back first returns from any inner page to the start page, then closes one open overlay
		// in fixed priority, and only when nothing is open saves the data and lets the activity
		// close.
		if(flipper.getDisplayedChild() !=0)
		{
			flipper.setDisplayedChild(0);
			UpdateMenu1Buttons();
		}else if(flUserProfile.getVisibility() == View.VISIBLE)
		{
			flUserProfile.setVisibility(View.GONE);
		}else if(flResumeGamePanel.getVisibility() == View.VISIBLE)
		{
			flResumeGamePanel.setVisibility(View.GONE);
		}else if(flWhyConnectPannel.getVisibility() == View.VISIBLE)
		{
			flWhyConnectPannel.setVisibility(View.GONE);
		}else if(flInternetSettingsPanel.getVisibility() == View.VISIBLE)
		{
			flInternetSettingsPanel.setVisibility(View.GONE);
		}else if(flRemoveAdsPannel.getVisibility() == View.VISIBLE)
		{
			flRemoveAdsPannel.setVisibility(View.GONE);
		}
		else
		{
			app.SaveData();
			super.onBackPressed();
		}
	}
	
	
	

	private  void UpdateMenu1Buttons()
	{
		// The connect prompt shows only when offline, the leaderboard button is always hidden, and
		// pro users see neither the remove-ads button nor the privacy link.
		boolean hasInternet = app.CheckInternetConnection();
		
		
		
		rlConnect.setVisibility(hasInternet?View.GONE:View.VISIBLE);
		btnLeaderboard.setVisibility(View.GONE);
		
		boolean isPro = app.IsProVersion(this);
		
		btnRemoveAds.setVisibility(isPro?View.GONE:View.VISIBLE);
		txtPrivacyPolicy.setVisibility(isPro?View.GONE:View.VISIBLE);
		
	}

	// polls every second until a connection is available while the activity is not paused
	private void ConnectionCheck()
	{
		// Clearing the queue first stops repeated clicks from stacking several polling chains.
		h.removeCallbacksAndMessages(null);
		h.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The runnable schedules itself again while the activity is paused or still
				// offline; once online it refreshes the start page and closes both connection
				// panels.
				if(isPaused||!app.CheckInternetConnection())
				{
					MenuActivity.this.ConnectionCheck();
				}else{
					UpdateMenu1Buttons();
					flWhyConnectPannel.setVisibility(View.GONE);
					flInternetSettingsPanel.setVisibility(View.GONE);
				}
			}
		}, 1000);
		
	}
	
	
	
	
	/**
	 * @param currentRank
	 * @param currentUser
	 */
	private void OnUserPositionInRatingHasChanged(long currentRank, final UserData currentUser)
	{
		// The gain is old rank minus new rank, so going from 50 to 42 shows (+8); a user with no
		// previous rank (0) shows (+0).
		long rankAppe = currentUser.Rank - currentRank;
		
		if(currentUser.Rank == 0)
			rankAppe = 0;
		
	    // The new rank is stored and saved before the logged-in message is built.
	    currentUser.Rank = currentRank;
	    app.SaveData();
	    ((TextView)findViewById(R.id.txtYourPossition))
	    	.setText(r.getString(R.string.you_position_dots)+currentRank+" (+"+rankAppe+")");
	    
	    RoundedImageView imgYouAreLoggedInAvatar = ((RoundedImageView)findViewById(R.id.imgYouAreLoggedInAvatar));
	    LocalHelpers.SetAvatarBitmap(imgYouAreLoggedInAvatar, 0, this);
	    ((TextView)findViewById(R.id.txtYouAreLoggedInName)).setText(currentUser.Name);
	    
	    final RelativeLayout rlYouAreLoggedInMessage = (RelativeLayout) findViewById(R.id.rlYouAreLoggedInMessage);
	    rlYouAreLoggedInMessage.setVisibility(View.VISIBLE);
	    
	    // The message panel is shown, animated, and hidden again in onAnimationEnd so it does not
	    // stay on screen.
	    Animation panelAnimation = AnimationUtils.loadAnimation(this, R.anim.login_panel_show_and_hide);
	    panelAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override
			public void onAnimationStart( Animation animation )
			{
			}
			
			@Override
			public void onAnimationRepeat( Animation animation )
			{
			}
			
			@Override
			public void onAnimationEnd( Animation animation )
			{
				rlYouAreLoggedInMessage.setVisibility(View.GONE);
			}
		});
	    rlYouAreLoggedInMessage.startAnimation(panelAnimation);
	}
	
}
