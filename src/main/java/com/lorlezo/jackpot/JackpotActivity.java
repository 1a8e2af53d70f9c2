/*
 * Hosts the game: onCreate loads stored Settings, builds a GameContext from a GameState,
 * ServerApi, Translator and SoundPlayer, and hands it to the GameView. Other code drives the
 * activity by posting integer codes to the static handler, shared through AppGlobals. The handler
 * runs sharing, store links, sign-in and sign-out, ad loading and showing, the email dialog,
 * review requests and shutdown on its own thread. Sign-in moves through Settings stages: 0 when it
 * starts, 1 once signUp returns, and 2 with a numeric substage on failure, with server calls made
 * on background threads. Interstitial ads start only after the consent status update, and settings
 * are saved on every onStop.
 */
package com.lorlezo.jackpot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lorlezo.jackpot.crashreport.CrashReporter;
import com.lorlezo.jackpot.game.GameState;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.storage.AssetTextReader;
import com.lorlezo.jackpot.storage.SettingsStore;
import com.lorlezo.jackpot.util.LanguageData;
import com.lorlezo.jackpot.util.Translator;
import com.lorlezo.jackpot.network.NetworkException;
import com.lorlezo.jackpot.network.ServerApi;
import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.engine.SoundPlayer;
import com.lorlezo.registration.RegisterActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.w3c.dom.Element;

public class JackpotActivity extends Activity {

	/**
	 * Bound to the looper of the thread that constructs the activity; each new instance replaces
	 * it. A sender's message code must match a case in the callback below.
	 */
	private static Handler handler;

	// silentlogin complete or startlogin complete go to stage 1

	private GameContext engine;
	
	private GameView gameView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;

	private GoogleSignInClient signInClient;
	private ConsentForm consentForm;
	/**
	 * When true, initAds adds the "npa" = "1" network extra to the ad request. Each consent
	 * callback sets it before calling initAds.
	 */
	private boolean nonPersonalized;

	private ReviewManager reviewManager;

	/**
	 * Installs CrashReporter as the default uncaught-exception handler, then creates the message
	 * handler and publishes it and this activity through AppGlobals.
	 */
	public JackpotActivity() {
		// The instanceof check stops a re-created activity from installing a second reporter;
		// devices whose model name contains "sdk" get none.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter) && !android.os.Build.MODEL.toLowerCase().contains("sdk")) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		}
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Codes 3 to 11 run activity actions, -1 finishes and -2 shows the not-ready
				// dialog. Unknown codes do nothing but are still reported as handled by returning
				// true. Code 8 is also posted by scheduleAdRetry.
				switch (msg.what) {
				case 3:
					shareApp();
					break;
				case 4:
					openStorePage();
					break;
				case 5:
					// Code 5 expects msg.obj to hold the package id; a null obj would throw here.
					openStoreListing(msg.obj.toString());
					break;
				case 6:
					startSignIn();
					break;
				case 7:
					signOut();
					break;
				case 8:
					loadAd();
					break;
				case 9:
					showAd();
					break;
				case 10:
					showEmailDialog();
					break;
				case 11:
					requestReview();
					break;
				case -1:
					finish();
					break;
				case -2:
					showNotReadyDialog();
					break;
				}
				return true;
			}
		});

		// A later instance overwrites these globals, so they always point at the most recently
		// constructed activity.
		AppGlobals.context = this;
		AppGlobals.handler = handler;
	}
	
	/**
	 * Each call replaces interstitialAd and adRequest with new objects, attaches the listener and
	 * starts the first load. The one AdRequest is reused for every later load.
	 */
	private void initAds() {
		Bundle extras = new Bundle();
		if (nonPersonalized) {
			extras.putString("npa", "1");
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(new String(Base64.decode("Y2EtYXBwLXB1Yi00NDk0MjM5NzQ4MDA4MDczLzE0NDA1MzQ2NzQ=", 0)));

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		builder.addTestDevice(new String(Base64.decode("ODFFM0UyMTgxOENFMjQ1NEYxRkRENjA0NzU0MDdCRkY=", 0)));
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		adRequest = builder.build();

		// A failed load retries after 30 seconds through message 8. Opening the ad pauses the
		// game.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				scheduleAdRetry();
			}

			@Override
			public void onAdOpened() {
				engine.getGameState().setPaused(true);
			}

			@Override
			public void onAdClosed() {
				// The game is unpaused and its prompt-shown flag cleared before the next load starts.
				engine.getGameState().setPaused(false);
				engine.getGameState().setPromptShown(false);
				loadAd();
			}
		});

		loadAd();
	}

	/**
	 * Message 8 can arrive before consent has finished and initAds has run; this check makes that
	 * a no-op.
	 */
	private void loadAd() {
		if (interstitialAd != null) {
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Tries the market: URI first and falls back to the web listing for this package when no
	 * activity handles it.
	 */
	private void openStorePage() {
		Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			startActivity(rateAppIntent);
		} catch (ActivityNotFoundException ex) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}
	
	/**
	 * The dialog-open flag is cleared on every outcome. The review flow is launched first only when
	 * the request succeeds.
	 */
	private void requestReview() {
		final Activity activity = this;
		// Runs from onCreate on every 25th startup and through message 11. launchReviewFlow needs
		// the ReviewInfo produced by the first task.
		reviewManager.requestReviewFlow().addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(com.google.android.play.core.tasks.Task<ReviewInfo> task) {
				if (task.isSuccessful()) {
					ReviewInfo reviewInfo = task.getResult();
					reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
						@Override
						public void onComplete(com.google.android.play.core.tasks.Task<Void> task) {
							engine.getGameState().setDialogOpen(false);
						}
					});
				}
				else {
					engine.getGameState().setDialogOpen(false);
				}
			}
		});
	}

	/**
	 * An interrupt only shortens the 30000 ms wait; message 8 is still posted. Posting makes
	 * loadAd run on the handler's thread rather than this one.
	 */
	private void scheduleAdRetry() {
		new Thread() {
			public void run() {
				try {
					sleep(30000);
				} catch (InterruptedException ex) {
				}
				AppGlobals.handler.sendEmptyMessage(8);
			}
		}.start();
	}

	/**
	 * Shares the web listing link through a chooser; any failure shows a toast instead of
	 * propagating.
	 */
	private void shareApp() {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(shareIntent, "Share using"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Sharing failed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * When the ad opens, the listener's onAdOpened pauses the game, and closing it unpauses the
	 * game and loads the next one.
	 */
	private void showAd() {
		interstitialAd.show();
	}

	/**
	 * Reached only when the status is UNKNOWN inside the EEA or an unknown location. The listener
	 * shows the form once it has loaded, and starts ads on close or on error.
	 */
	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// If the decoded text is not a valid URL, privacyUrl stays null and is passed to the
			// builder as is.
			privacyUrl = new URL(new String(Base64.decode("aHR0cHM6Ly93d3cucGFyYWxsZWxyZWFsaXRpZXMuY28udWsvYWJvdXQ=", 0)));
		} catch (MalformedURLException e) {
			// Do nothing
		}

		ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
		builder.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormOpened() {
			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Closing the form sets nonPersonalized to true whatever consentStatus or
				// userPrefersAdFree are passed.
				nonPersonalized = true;
				initAds();
			}

			@Override
			public void onConsentFormError(String errorDescription) {
				// Without an answer from the form, ads are non-personalized too.
				nonPersonalized = true;
				initAds();
			}

			@Override
			public void onConsentFormLoaded() {
				// On a device whose model contains "sdk" the form loads but is never shown.
				if (!android.os.Build.MODEL.toLowerCase().contains("sdk")) {
					consentForm.show();
				}
			}
		});
		builder.i();

		// The field is assigned before load() because onConsentFormLoaded reads consentForm.
		consentForm = builder.build();
		consentForm.load();
	}

	/**
	 * Shown for message -2; its OK button kills the whole process instead of only finishing the
	 * activity.
	 */
	private void showNotReadyDialog() {
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setTitle("Not ready");
		ad.setMessage("Your device is still updating this application. Please try again later. " +
				"If you keep receiving this message then re-install the application.");
		ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		ad.show();
	}

	/**
	 * Resets the stage to 0, then starts RegisterActivity with request code 10002 when Play
	 * services are unavailable, or the Google sign-in intent with 10001. onActivityResult
	 * dispatches on these two codes.
	 */
	private void startSignIn() {
		engine.getOptions().setStage(0);
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
			startActivityForResult(new Intent(this, RegisterActivity.class), 10002);
		}
		else {
			Intent signInIntent = signInClient.getSignInIntent();
			startActivityForResult(signInIntent, 10001);
		}
	}

	/**
	 * Both paths end in resetUserState; with Play services available it runs only after the
	 * signOut task completes, whether or not that task succeeded.
	 */
	private void signOut() {
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
			resetUserState();
		}
		else {
			signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					resetUserState();
				}
			});
		}
	}

	/**
	 * On success this hands off to loadPlayerProfile or registerUser, which set stage 1. On
	 * failure it sets stage 2, with substage 1000 + resultCode for Google sign-in or 1100 +
	 * resultCode for registration. For example, a cancelled Google sign-in with resultCode 0 gives
	 * 1000.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 10001) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			if (result.isSuccess()) {
				final GoogleSignInAccount signedInAccount = result.getSignInAccount();

				// The silent sign-in in onResume sets the same top-centre popup gravity before
				// loading the profile.
				Games.getGamesClient(this, signedInAccount).setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

				loadPlayerProfile(signedInAccount);
			}
			else {
				engine.getOptions().setStageAndSubstage(2, 1000 + resultCode);
			}
		}
		else if (requestCode == 10002) {
			// Registration treats resultCode 0 as success; any other value, such as -1, gives
			// substage 1100 + (-1) = 1099.
			if (resultCode == 0) {
				registerUser(intent.getStringExtra("userID"), intent.getStringExtra("userName"));
			}
			else {
				engine.getOptions().setStageAndSubstage(2, 1100 + resultCode);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Server calls run on a new thread, not on the callback's thread. Stage 1 is set only after
	 * signUp returns. The rank refresh runs on its own thread, so stage 1 can come before
	 * the rank arrives.
	 */
	private void loadPlayerProfile(final GoogleSignInAccount signedInAccount) {
		Games.getPlayersClient(this, signedInAccount).getCurrentPlayer()
				.addOnCompleteListener(new OnCompleteListener<Player>() {
					@Override
					public void onComplete(final Task<Player> task) {
						new Thread() {
							@Override
							public void run() {
								try {
									// getResult rethrows the task's failure as an exception, which
									// the catch turns into substage 2000.
									Player player = task.getResult(ApiException.class);
									Settings options = engine.getOptions();
									// The id and name are stored before signUp, so the catch must
									// null them again if signUp throws.
									options.setPlayerId(player.getPlayerId());
									options.setPlayerName(player.getDisplayName());

									ServerApi api = engine.getFontManager();
									String accountId = signedInAccount.a4();
									api.signUp(player.getPlayerId(), player.getDisplayName(), accountId);

									refreshPlayerRank();

									options.setStage(1);
								}
								catch (Exception ex) {
									ex.printStackTrace();
									engine.getLog().logException(ex);
									Settings options = engine.getOptions();
									options.setPlayerId(null);
									options.setPlayerName(null);
									options.setStageAndSubstage(2, 2000);
								}
							}
						}.start();
					}
				});
	}

	/**
	 * Follows the same sequence as loadPlayerProfile, but uses the ids returned by
	 * RegisterActivity and the fixed account id "PRA". A failure gives substage 2100 instead of
	 * 2000.
	 */
	private void registerUser(final String userId, final String userName) {
		new Thread() {
			@Override
			public void run() {
				try {
					Settings options = engine.getOptions();
					options.setPlayerId(userId);
					options.setPlayerName(userName);

					ServerApi api = engine.getFontManager();
					api.signUp(userId, userName, "PRA");

					refreshPlayerRank();

					options.setStage(1);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					engine.getLog().logException(ex);
					Settings options = engine.getOptions();
					options.setPlayerId(null);
					options.setPlayerName(null);
					options.setStageAndSubstage(2, 2100);
				}
			}
		}.start();
	}

	/**
	 * All three exits set the input mode to 0. Cancel and dismiss both clear the stored email.
	 */
	private void showEmailDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(engine.getTranslator().translate("Enter email address"));

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		// Prefills the field with the currently stored email.
		input.setText(engine.getOptions().getEmail());
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Settings options = engine.getOptions();
				GameState gameState = engine.getGameState();
				options.setEmail(input.getText().toString().trim());
				// The email is trimmed before it is stored and passed to stringWidth.
				options.setEmailWidth(engine.getFontRenderer().stringWidth(0, options.getEmail(), 20));
				gameState.setInputMode(0);
			}
		});

		alert.setNegativeButton(engine.getTranslator().translate("Cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Settings options = engine.getOptions();
				GameState gameState = engine.getGameState();
				options.setEmail("");
				gameState.setInputMode(0);
				// dialog.cancel() also fires the OnCancelListener below, which repeats the same
				// reset; the reset gives the same result when run twice.
				dialog.cancel();
			}
		});

		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Settings options = engine.getOptions();
				GameState gameState = engine.getGameState();
				options.setEmail("");
				gameState.setInputMode(0);
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Clears the player id and name and returns to stage 0 after a 2000 ms wait on a background
	 * thread. An interrupt only shortens the wait.
	 */
	private void resetUserState() {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				}
				catch (InterruptedException ex) {
				}

				Settings options = engine.getOptions();
				options.setPlayerId(null);
				options.setPlayerName(null);
				options.setStage(0);
			}
		}.start();
	}

	/**
	 * Reads the stored player id, so callers must set it first. A NetworkException leaves spins
	 * and funds as they were.
	 */
	private void refreshPlayerRank() {
		new Thread() {
			@Override
			public void run() {
				try {
					Settings options = engine.getOptions();
					// rank[0] becomes the spins and rank[1] the funds.
					int[] rank = engine.getFontManager().getAccountStatus(options.getPlayerId());
					options.setSpins(rank[0]);
					options.setFunds(rank[1]);
				}
				catch (NetworkException ex) {
					// Rank stays unchanged on failure
				}
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// Back sets the back-pressed flag instead of running the default finish.
		engine.getGameState().setBackPressed(true);
	}

	/**
	 * The order matters here. The theme is set before super.onCreate, and window features are
	 * requested before setContentView, as the platform requires. Settings are loaded before
	 * GameContext is built, the engine is complete before GameView receives it, and ads wait for
	 * the consent callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.splashScreenTheme);
		super.onCreate(savedInstanceState);

		LanguageData log = new LanguageData();
		SettingsStore settingsStore = new SettingsStore(log);
		settingsStore.setDirectory(getFilesDir());
		settingsStore.setAssets(getAssets());

		//fullscreen launch:
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		reviewManager = ReviewManagerFactory.create(this);

		Settings options = new Settings();
		Element root = settingsStore.loadSettings();
		// A null root leaves every option at the defaults of a new Settings.
		if (root != null) {
			options.load(root);
		}

		options.setNickname(getPackageName());

		// A startup count of 0, 25, 50 and so on triggers a review request; for example, 50 % 25
		// == 0.
		if (options.getStartups() % 25 == 0) {
			requestReview();
		}

		GameState gameState = new GameState();
		engine = new GameContext(gameState, options);
		engine.setLog(log);
		engine.setSettingsStore(settingsStore);
		ServerApi api = new ServerApi();
		engine.setFontManager(api);
		// The rank is refreshed at startup only when a player id was stored by an earlier session.
		if (options.getPlayerId() != null) {
			refreshPlayerRank();
		}
		Locale locale = getResources().getConfiguration().locale;
		AssetTextReader textReader = new AssetTextReader(settingsStore);
		engine.setTextReader(textReader);
		// With no configured locale, the Translator receives null instead of a locale string.
		Translator translator = new Translator((locale == null ? null : locale.toString()), textReader);
		engine.setTranslator(translator);
		try {
			String[] audioFiles = getAssets().list("sound");
			SoundPlayer soundPlayer = new SoundPlayer(this, options, audioFiles);
			engine.setSoundPlayer(soundPlayer);
		}
		catch (IOException ex) {
			// Crash if we cannot load the sound sample list
			throw new RuntimeException(ex);
		}

		setContentView(R.layout.main_activity);
		gameView = findViewById(R.id.gameview);
		gameView.setEngine(engine);

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
				.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
				.build();

		// startSignIn, signOut and the silent sign-in in onResume all use this client.
		signInClient = GoogleSignIn.getClient(this, gso);

		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {new String(Base64.decode("cHViLTQ0OTQyMzk3NDgwMDgwNzM=", 0))};

		MobileAds.initialize(this);

		ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// Inside the EEA or an unknown location, status UNKNOWN shows the form; any other
				// status sets nonPersonalized from the stored answer. Outside it, nonPersonalized
				// keeps its current value, false unless set earlier.
				if (consentInformation.isRequestLocationInEeaOrUnknown()) {
					if (consentStatus == ConsentStatus.UNKNOWN) {
						showConsentForm();
					}
					else {
						nonPersonalized = consentStatus == ConsentStatus.NON_PERSONALIZED;
						initAds();
					}
				}
				else {
					initAds();
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// If the consent status cannot be fetched, ads are requested as personalized.
				nonPersonalized = false;
				initAds();
			}
		};
		consentInformation.requestConsentInfoUpdate(publisherIds, listener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Unlike engine, gameView is null-checked before use.
		if (gameView != null)
			gameView.onPause();
		// While a game is being played the board is muted, which opens the settings panel.
		if (engine.getOptions().isPlaying()) {
			engine.getSlotMachine().setMuted(true);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (gameView != null)
			gameView.onResume();

		// Every resume tries a silent sign-in. On success it runs the same profile load as an
		// explicit sign-in, so signUp and the rank refresh repeat on each resume. On failure the
		// stage is left unchanged.
		Task<GoogleSignInAccount> silentSignInTask = signInClient.silentSignIn();
		silentSignInTask.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if (task.isSuccessful()) {
					GoogleSignInAccount signedInAccount = task.getResult();

					// AppGlobals.context is used because, inside this listener, this refers to the
					// listener rather than the activity.
					Games.getGamesClient(AppGlobals.context, signedInAccount).setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					loadPlayerProfile(signedInAccount);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Settings are written and the log flushed on every stop, so a later process kill does not
		// lose them.
		Settings options = engine.getOptions();
		SettingsStore settingsStore = engine.getSettingsStore();
		settingsStore.saveSettings(options);
		settingsStore.flushLog();
		super.onStop();
	}

	/**
	 * Opens the listing for the package id sent with message 5, using the same market-then-web
	 * fallback as openStorePage.
	 */
	private void openStoreListing(String packageId) {
		Uri marketUri = Uri.parse("market://details?id=" + packageId);
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			startActivity(rateAppIntent);
		} catch (ActivityNotFoundException ex) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
		}
	}
}
