/*
 * An Android screen that gates seven switches behind a key checked against a list fetched over the
 * network. Each switch moves one asset file between two folders under another app's external data
 * directory through ShizukuMaster. onCreate first obtains storage permission, then initializeLogic
 * records whether Shizuku is running in the "grant" preferences and starts the key request. The
 * response listener builds the accepted-key list, enables the switches and restores their saved
 * open/close state from "sw1". Every switch handler reads that stored Shizuku status before moving
 * anything, so initializeLogic has to run first.
 */
package com.zenmedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.AndroidSketchwareMaster.ShizukuMaster;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import xyz.hasnat.sweettoast.SweetToast;

public class RequestActivity extends AppCompatActivity {
	
	/**
	 * Any result for request code 1000 runs initializeLogic, whether or not the user granted the
	 * permissions, so the screen continues even after a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Created with the activity, but no TimerTask in this class is ever scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ScrollView vscroll1;
	private ImageView back;
	private LinearLayout linear20;
	private TextView textview21;
	private LinearLayout linearYT;
	private LinearLayout linearFB;
	private LinearLayout linearTT;
	private LinearLayout linearTG;
	private LinearLayout linearFixError;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private LinearLayout linear19;
	private EditText enterkey;
	private ProgressBar progressbar1;
	private LinearLayout button;
	private TextView textview14;
	private Switch switch1;
	private ImageView imageview2;
	private TextView textview15;
	private Switch switch2;
	private ImageView imageview3;
	private TextView textview16;
	private Switch switch3;
	private ImageView imageview4;
	private TextView textview17;
	private Switch switch4;
	private ImageView imageview5;
	private TextView textview13;
	private Switch switch5;
	private ImageView imageview1;
	private TextView textview18;
	private Switch switch6;
	private ImageView imageview6;
	private TextView textview19;
	private Switch switch7;
	private ImageView imageview7;
	private TextView key;
	private TextView textview20;

	/**
	 * The datas, sp and permissiongranted stores are opened in initialize and never read or
	 * written elsewhere in this class.
	 */
	private SharedPreferences datas;
	private SharedPreferences sp;
	private SharedPreferences permissiongranted;
	/**
	 * Holds the saved state of each switch under "switch1" to "switch7" as "open" or "close";
	 * _switchOpen reads it back.
	 */
	private SharedPreferences sw1;
	private RequestNetwork req;
	/**
	 * Stores the last accepted key under "key"; the response handler compares it against the
	 * fetched list on each load.
	 */
	private SharedPreferences code;
	/**
	 * Holds the Shizuku status string under "shizuku", written only by initializeLogic as
	 * "Running" or "not running".
	 */
	private SharedPreferences grant;
	/**
	 * One builder shared by every network error, so each failure sets the same buttons again on it
	 * before showing a new dialog.
	 */
	private AlertDialog.Builder networkDialog;
	private TimerTask t;
	Uri asset;
	Uri delete;
	
	private HashMap<String, Object> mapp = new HashMap<>();
	DocumentFile mfile;
	private String fontName = "";
	private String typeace = "";
	/**
	 * Index into the fetched list while paid keys are collected; kept as a double and cast to int
	 * on each lookup.
	 */
	private double row = 0;
	/**
	 * The number of list rows to read, taken from the first row's "customers" field.
	 */
	private double repeat = 0;
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Accepted keys from every response so far; it is never cleared, so a retried request appends
	 * the same keys again, which leaves contains() unaffected.
	 */
	private ArrayList<String> paidlist = new ArrayList<>();
	private Intent i = new Intent();
	private Intent it = new Intent();
	
	private ShizukuMaster shizukuMaster;
	private RequestNetwork.RequestListener _req_request_listener;
	DocumentFile check;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.request);
		initialize(_savedInstanceState);
		
		// Both storage permissions must be held, checked as "not denied"; if either is missing,
		// both are requested together under code 1000 and initializeLogic waits for
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(RequestActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
			if (ContextCompat.checkSelfPermission(RequestActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
				initializeLogic();
			} else {
				ActivityCompat.requestPermissions(RequestActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
			}
		} else {
			ActivityCompat.requestPermissions(RequestActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
		}
	}
	
	/**
	 * Binds every view and preference store, then wires the switch, detail and back handlers and
	 * builds the network listener; it starts no request itself.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		back = (ImageView) findViewById(R.id.back);
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		textview21 = (TextView) findViewById(R.id.textview21);
		linearYT = (LinearLayout) findViewById(R.id.linearYT);
		linearFB = (LinearLayout) findViewById(R.id.linearFB);
		linearTT = (LinearLayout) findViewById(R.id.linearTT);
		linearTG = (LinearLayout) findViewById(R.id.linearTG);
		linearFixError = (LinearLayout) findViewById(R.id.linearFixError);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		enterkey = (EditText) findViewById(R.id.enterkey);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		button = (LinearLayout) findViewById(R.id.button);
		textview14 = (TextView) findViewById(R.id.textview14);
		switch1 = (Switch) findViewById(R.id.switch1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview15 = (TextView) findViewById(R.id.textview15);
		switch2 = (Switch) findViewById(R.id.switch2);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		textview16 = (TextView) findViewById(R.id.textview16);
		switch3 = (Switch) findViewById(R.id.switch3);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		textview17 = (TextView) findViewById(R.id.textview17);
		switch4 = (Switch) findViewById(R.id.switch4);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		textview13 = (TextView) findViewById(R.id.textview13);
		switch5 = (Switch) findViewById(R.id.switch5);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview18 = (TextView) findViewById(R.id.textview18);
		switch6 = (Switch) findViewById(R.id.switch6);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		textview19 = (TextView) findViewById(R.id.textview19);
		switch7 = (Switch) findViewById(R.id.switch7);
		imageview7 = (ImageView) findViewById(R.id.imageview7);
		key = (TextView) findViewById(R.id.key);
		textview20 = (TextView) findViewById(R.id.textview20);
		// All preference stores are app-private, so their values stay within this app.
		datas = getSharedPreferences("datas", Activity.MODE_PRIVATE);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		permissiongranted = getSharedPreferences("permissiongranted", Activity.MODE_PRIVATE);
		sw1 = getSharedPreferences("sw1", Activity.MODE_PRIVATE);
		req = new RequestNetwork(this);
		code = getSharedPreferences("code", Activity.MODE_PRIVATE);
		grant = getSharedPreferences("grant", Activity.MODE_PRIVATE);
		networkDialog = new AlertDialog.Builder(this);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Each switch follows the same pattern: checked moves the file from the UI folder into the
		// Audio folder, unchecked moves it back. Only the file name changes between the seven
		// switches.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					// The status comes from the stored string and not from a live check, so it
					// reflects Shizuku as it was when initializeLogic last ran.
					if (!grant.getString("shizuku", "").equals("Running")) {
						// Unchecking here fires this listener again with false, so the close
						// branch also runs: it saves "close" and calls the move back from the
						// Audio folder.
						switch1.setChecked(false);
						_ShizukuDialog();
					} else {
						// commit() writes synchronously, so the saved state is on disk before the
						// file move starts.
						sw1.edit().putString("switch1", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfo.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch1", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfo.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens a dialog with the preview image for this switch; the six other image views
				// do the same with their own URLs.
				_details("https://images.example/details-headinfo.jpeg");
			}
		});
		
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch2.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch2", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoMonster.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch2", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoMonster.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-monster.jpeg");
			}
		});
		
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch3.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch3", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoCommonCreeps.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch3", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoCommonCreeps.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-commoncreeps.jpeg");
			}
		});
		
		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch4.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch4", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoBuffCreeps.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch4", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoBuffCreeps.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-buffcreeps.jpeg");
			}
		});
		
		switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch5.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch5", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoBoss.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch5", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoBoss.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-boss.jpeg");
			}
		});
		
		switch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch6.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch6", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoTower.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch6", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoTower.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-tower.jpeg");
			}
		});
		
		switch7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				final boolean _isChecked = _param2;
				if (_isChecked) {
					if (!grant.getString("shizuku", "").equals("Running")) {
						switch7.setChecked(false);
						_ShizukuDialog();
					} else {
						sw1.edit().putString("switch7", "open").commit();
						new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfoTower_Base.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/");
					}
				} else {
					sw1.edit().putString("switch7", "close").commit();
					new ShizukuMaster().mafpathathShizuku("/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/Audio/android/UI_HeadInfoTower_Base.unity3d", "/storage/emulated/0/Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/");
				}
			}
		});
		
		imageview7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_details("https://images.example/details-towerbase.jpeg");
			}
		});
		
		// Loads the list of paid keys and unlocks the switches when the saved key is among them
		_req_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _tag = _param1;
				final String _response = _param2;
				final HashMap<String, Object> _responseHeaders = _param3;
				// Gson reads the response as a list of string-keyed maps, and JSON numbers come
				// back as Double, so parseDouble on the next line accepts a value such as "3.0" as
				// well as "3".
				list = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// Row 0 must carry "customers", the count of rows that hold keys; a missing field
				// or an empty list throws here. For example, a count of 3 reads "paid" from rows
				// 0, 1 and 2.
				repeat = Double.parseDouble(list.get(0).get("customers").toString());
				row = 0;
				for(int i = 0; i < (int)(repeat); i++) {
					paidlist.add(list.get((int)(row)).get("paid").toString());
					row++;
				}
				// The click handler is installed only after a response, so before the first
				// successful load the key button does nothing.
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// The entered text must match a fetched key exactly; a match is saved as
						// the current key, the prompt and button are hidden, the switches are
						// enabled and their saved states restored.
						if (paidlist.contains(enterkey.getText().toString())) {
							code.edit().putString("key", enterkey.getText().toString()).commit();
							key.setVisibility(View.GONE);
							button.setVisibility(View.GONE);
							_switchEnable(true);
							_switchOpen();
							SweetToast.success(RequestActivity.this, "Activated");
						} else {
							// A key that is neither listed nor equal to the saved one is unknown;
							// one that equals the saved key but is no longer listed has been
							// dropped from the list, and gets the expiry message.
							if (!enterkey.getText().toString().equals(code.getString("key", ""))) {
								SweetToast.error(RequestActivity.this, "Invalid key");
							} else {
								SweetToast.error(RequestActivity.this, "Your key has expired");
							}
						}
					}
				});
				// A saved key that is still listed skips the prompt entirely; otherwise the key
				// prompt is shown and the switches stay disabled.
				if (paidlist.contains(code.getString("key", ""))) {
					progressbar1.setVisibility(View.GONE);
					_switchEnable(true);
					// setChecked in _switchOpen fires each switch's listener when its state
					// changes, so restoring a saved "open" runs that switch's file move again.
					_switchOpen();
				} else {
					key.setVisibility(View.VISIBLE);
					enterkey.setVisibility(View.VISIBLE);
					button.setVisibility(View.VISIBLE);
					progressbar1.setVisibility(View.GONE);
					_switchEnable(false);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _tag = _param1;
				final String _message = _param2;
				progressbar1.setVisibility(View.GONE);
				if (!_isNetworkAvailable()) {
					networkDialog.setTitle("Network Error");
					networkDialog.setMessage("Check your internet connection and try again.");
					networkDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							req.startRequestNetwork("GET", "https://keys.example/exec", "tag", _req_request_listener);
						}
					});
					networkDialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// finishAffinity closes this activity and every activity below it in
							// the same task.
							finishAffinity();
						}
					});
					networkDialog.setCancelable(false);
					networkDialog.create().show();
				} else {
					req.startRequestNetwork("GET", "https://keys.example/exec", "tag", _req_request_listener);
				}
			}
		};
	}
	
	/**
	 * Records Shizuku's live status first, because every switch handler reads that stored value.
	 * The key UI is hidden and the switches disabled until the asynchronous response decides
	 * whether to show the prompt or unlock them.
	 */
	private void initializeLogic() {
		shizukuMaster = new ShizukuMaster();
		grant.edit().putString("shizuku", shizukuMaster.ShizukuRunCheck() ? "Running" : "not running").commit();
		req.startRequestNetwork("GET", "https://keys.example/exec", "tag", _req_request_listener);
		key.setVisibility(View.GONE);
		enterkey.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		_switchEnable(false);
		// If Shizuku is not running, its help dialog opens right away, while the key request
		// continues in the background.
		if (!grant.getString("shizuku", "").equals("Running")) {
			_ShizukuDialog();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		_TransparentStatusBar();
	}
	/**
	 * Runs on every onStart, so the status bar color is applied again after the activity returns
	 * from the background; it only applies from Android 5.0 (API 21), where setStatusBarColor
	 * exists.
	 */
	public void _TransparentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0xFF008375);
			// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so content can
			// draw beneath the status bar.
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	
	
	/**
	 * Gives the view a rounded, stroked shape with a ripple in the _pressed color. The stroke
	 * color may be given with or without a leading '#', since any '#' is stripped and one is added
	 * back, but _pressed is parsed exactly as passed.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeColor) {
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
		gradientDrawable.setCornerRadius((float)_round);
		gradientDrawable.setStroke((int) _stroke, Color.parseColor("#"+_strokeColor.replace("#", "")));
		android.graphics.drawable.RippleDrawable rippleDrawable = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.parseColor(_pressed)}), gradientDrawable, null);
		_view.setBackground(rippleDrawable);
	}
	
	/**
	 * Copies an asset to _path followed by _name; the two are joined as strings, so _path needs
	 * its own trailing separator. Both streams close automatically, and any failure is shown as a
	 * message and not rethrown.
	 */
	public void _save(final String _fontName, final String _path, final String _name) {
		try (InputStream inputStream = getAssets().open(_fontName); OutputStream outputStream = new FileOutputStream(_path+_name)) {
			byte[] buffer = new byte[1024];
			int read = 0;
			// Reading stops when read returns -1 at end of stream; each chunk is at most 1024
			// bytes.
			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
		}
		catch (Exception e){ SketchwareUtil.showMessage(getApplicationContext(), e.getMessage()); }
	}
	/**
	 * Deletes the document at a tree URI when it exists; a missing document on delete is ignored
	 * silently, while any other exception is shown as a message.
	 */
	public void _deleteFile(Uri _uri) { try { check = DocumentFile.fromTreeUri(this, _uri);if (check.exists()) { try { DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), _uri);} catch (java.io.FileNotFoundException e) {} } } catch (Exception e) {  SketchwareUtil.showMessage(getApplicationContext(), e.getMessage()); } }
	
	/**
	 * Enabled state only; the checked state and the stored preferences stay as they are.
	 */
	public void _switchEnable(final boolean _enabled) {
		switch1.setEnabled(_enabled);
		switch2.setEnabled(_enabled);
		switch3.setEnabled(_enabled);
		switch4.setEnabled(_enabled);
		switch5.setEnabled(_enabled);
		switch6.setEnabled(_enabled);
		switch7.setEnabled(_enabled);
	}
	
	
	/**
	 * A switch counts as open only when its stored value is exactly "open"; a missing key reads as
	 * "" and leaves the switch unchecked.
	 */
	public void _switchOpen() {
		if (sw1.getString("switch1", "").equals("open")) {
			switch1.setChecked(true);
		} else {
			switch1.setChecked(false);
		}
		if (sw1.getString("switch2", "").equals("open")) {
			switch2.setChecked(true);
		} else {
			switch2.setChecked(false);
		}
		if (sw1.getString("switch3", "").equals("open")) {
			switch3.setChecked(true);
		} else {
			switch3.setChecked(false);
		}
		if (sw1.getString("switch4", "").equals("open")) {
			switch4.setChecked(true);
		} else {
			switch4.setChecked(false);
		}
		if (sw1.getString("switch5", "").equals("open")) {
			switch5.setChecked(true);
		} else {
			switch5.setChecked(false);
		}
		if (sw1.getString("switch6", "").equals("open")) {
			switch6.setChecked(true);
		} else {
			switch6.setChecked(false);
		}
		if (sw1.getString("switch7", "").equals("open")) {
			switch7.setChecked(true);
		} else {
			switch7.setChecked(false);
		}
	}
	
	
	/**
	 * Shows a dialog with a fixed background image and the given preview, each loaded
	 * asynchronously by Glide into its ImageView. The window background is made transparent so
	 * only the layout's own shape shows, and the cancel icon closes the dialog.
	 */
	public void _details(final String _imageUrl) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View dialogView = getLayoutInflater().inflate(R.layout.details,null);
		LinearLayout linear1 = dialogView.findViewById(R.id.linear1);
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int radius, int color){this.setCornerRadius(radius);this.setColor(color);return this;}}.getIns(0,0);
		linear1.setBackground(gradientDrawable);

    	dialog.setView(dialogView);
    	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		ImageView kofbg = dialogView.findViewById(R.id.kofbg);
		Glide.with(getApplicationContext()).load(Uri.parse("https://images.example/details-background.png")).into(kofbg);
    	ImageView detailsPic = dialogView.findViewById(R.id.detailsPic);
    	Glide.with(getApplicationContext()).load(Uri.parse(_imageUrl)).into(detailsPic);

		ImageView cancel = dialogView.findViewById(R.id.cancel);
		PushDownAnim.setPushDownAnimTo(cancel).setScale(PushDownAnim.MODE_STATIC_DP, 5)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						dialog.dismiss();
					}
				});
    	// Showing a dialog on an activity that is finishing or destroyed would fail with a window
    	// token error, so the dialog is skipped in those states.
    	if (! isFinishing() && ! isDestroyed()) {
    		dialog.show();
  		}
	}
	
	
	/**
	 * Shows a toast with the stored Shizuku status, then a dialog whose two buttons open external
	 * links: the Shizuku store page and a guide video.
	 */
	public void _ShizukuDialog() {
		
		SweetToast.warning(this, "Shizuku is ".concat(grant.getString("shizuku", "")));
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View dialogView = getLayoutInflater().inflate(R.layout.perm,null);
		
		LinearLayout linear1 = dialogView.findViewById(R.id.linear1);
		android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable(){public android.graphics.drawable.GradientDrawable getIns(int radius, int color){this.setCornerRadius(radius);this.setColor(color);return this;}}.getIns(50,Color.WHITE);
		linear1.setBackground(gradientDrawable);
    	dialog.setView(dialogView);
    	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// One Intent is shared by both buttons; each click sets its action and data again before
		// starting it, so the last click decides where it goes. Neither button dismisses the
		// dialog.
		final Intent i = new Intent();
		CardView okay = dialogView.findViewById(R.id.okay);
		PushDownAnim.setPushDownAnimTo(okay).setScale(PushDownAnim.MODE_STATIC_DP, 5)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"));
						startActivity(i);
					}
				});
		CardView cancel = dialogView.findViewById(R.id.cancel);
		PushDownAnim.setPushDownAnimTo(cancel).setScale(PushDownAnim.MODE_STATIC_DP, 5)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://video.example/shizuku-guide"));
						startActivity(i);
					}
				});
			if (! isFinishing() && ! isDestroyed()) {
    			dialog.show();
  			}
	}
	
	/**
	 * True only when a connectivity service exists and its active network reports as connected; a
	 * device with no active network returns false.
	 */
	public boolean _isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Returns a value from _min to _max inclusive: for _min 2 and _max 5, nextInt(4) gives 0 to 3,
	 * plus 2 gives 2 to 5. _max below _min makes the bound zero or negative, and nextInt then
	 * throws IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns, as doubles, only the positions whose entry in the sparse array is true, in the
	 * array's key order.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display; at density 2.0, 10 dp
	 * gives 20.0.
	 */
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
