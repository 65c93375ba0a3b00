/*
 * Exercises the request screen under Robolectric against the stub key and image servers, asserting
 * what it shows, toasts, stores and starts. setUp resets the static ShizukuMaster.running flag and
 * starts the servers before each test, so a test that wants the flag set or no server changes that
 * state itself afterwards. Most tests enter through Launch.startAllowed with storage granted; two
 * build the activity directly. Waits use Launch.waitFor, capped at 10 s.
 */
package com.zenmedor;

import static com.zenmedor.Launch.startAllowed;
import static com.zenmedor.Launch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.AndroidSketchwareMaster.ShizukuMaster;

import servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {
	
	/**
	 * In on-screen number order, so SWITCHES[n] pairs with files[n] and the sw1 preference
	 * "switch" + (n + 1) below; index 2, for example, is switch3.
	 */
	static final int[] SWITCHES = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5, R.id.switch6, R.id.switch7};
	
	@Before
	public void setUp() throws Exception {
		// The flag is static, so without this reset a value set by one test could carry into the
		// next.
		ShizukuMaster.running = false;
		StubServers.start();
	}
	
	static void assertSwitchesEnabled(RequestActivity activity, boolean enabled) {
		for (int id : SWITCHES) assertEquals(enabled, activity.findViewById(id).isEnabled());
	}
	
	@Test
	public void startWithStorageAllowedShowsKeyPromptOnRefusal() throws Exception {
		RequestActivity activity = startAllowed();
		View progress = activity.findViewById(R.id.progressbar1);
		// Checked before waitFor lets the main looper run any reply: key field hidden, every
		// switch disabled, and, with the flag false, a dialog plus the not-running toast.
		assertEquals(View.GONE, activity.findViewById(R.id.enterkey).getVisibility());
		assertSwitchesEnabled(activity, false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Shizuku is not running", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF008375, activity.getWindow().getStatusBarColor());
		// The stub key list holds no paid key, so once the progress bar goes, the refusal shows
		// the key field and button while the switches stay disabled.
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(View.GONE, progress.getVisibility());
		for (int id : new int[] {R.id.key, R.id.enterkey, R.id.button}) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertSwitchesEnabled(activity, false);
	}
	
	@Test
	public void withoutStorageAllowedAsksForItAndNotTheServer() {
		RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertArrayEquals(Launch.STORAGE, request.requestedPermissions);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.key).getVisibility());
	}
	
	@Test
	public void activateRefusesKeysThatAreNotPaid() throws Exception {
		RequestActivity activity = startAllowed();
		View button = activity.findViewById(R.id.button);
		EditText enterkey = activity.findViewById(R.id.enterkey);
		SharedPreferences code = activity.getSharedPreferences("code", Context.MODE_PRIVATE);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		// An empty field gives the expired message; an unknown key gives "Invalid key" and stores
		// nothing under "key" in the code preferences.
		button.performClick();
		assertEquals("Your key has expired", ShadowToast.getTextOfLatestToast());
		enterkey.setText("NEW-KEY");
		button.performClick();
		assertEquals("Invalid key", ShadowToast.getTextOfLatestToast());
		assertFalse(code.contains("key"));
		assertSwitchesEnabled(activity, false);
		// commit() writes before returning, so the saved OLD-KEY is in place for the next click,
		// which still gets the expired message.
		code.edit().putString("key", "OLD-KEY").commit();
		enterkey.setText("OLD-KEY");
		button.performClick();
		assertEquals("Your key has expired", ShadowToast.getTextOfLatestToast());
		assertSwitchesEnabled(activity, false);
	}
	
	@Test
	public void failedRequestOfflineOffersRetryAndExit() throws Exception {
		// Stopping before start makes the first key request fail to connect.
		StubServers.stop();
		RequestActivity activity = startAllowed();
		// With no active network the failure is treated as offline, which shows a "Network Error"
		// dialog.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		waitFor(() -> "Network Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(first).getTitle());
		// Positive retries; still offline, this ends in a second dialog, so the wait compares
		// instances rather than titles.
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void failedRequestOnlineIsSentAgain() throws Exception {
		// The active network is left as Robolectric sets it, so the failure is treated as online
		// and the request is repeated.
		StubServers.stop();
		RequestActivity activity = startAllowed();
		View progress = activity.findViewById(R.id.progressbar1);
		View key = activity.findViewById(R.id.key);
		// After the failed attempt the progress bar is gone and the key view is hidden.
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(View.GONE, key.getVisibility());
		// With the servers back, a later attempt succeeds and shows the key view within waitFor's
		// 10 s.
		StubServers.start();
		waitFor(() -> key.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, key.getVisibility());
	}
	
	@Test
	public void switchesMoveTheirFilesWithShizukuRunning() throws Exception {
		ShizukuMaster.running = true;
		String assets = Environment.getExternalStorageDirectory() + "/Android/data/com.mobile.legends/files/dragon2017/assets/";
		File ui = new File(assets + "UI/android"), audio = new File(assets + "Audio/android");
		String[] files = {"UI_HeadInfo", "UI_HeadInfoMonster", "UI_HeadInfoCommonCreeps", "UI_HeadInfoBuffCreeps", "UI_HeadInfoBoss", "UI_HeadInfoTower", "UI_HeadInfoTower_Base"};
		// mkdirs returns false for a folder that already exists, so this also requires fresh
		// storage for the test.
		assertTrue(ui.mkdirs() && audio.mkdirs());
		for (String file : files) assertTrue(new File(ui, file + ".unity3d").createNewFile());
		RequestActivity activity = startAllowed();
		SharedPreferences sw1 = activity.getSharedPreferences("sw1", Context.MODE_PRIVATE);
		activity._switchEnable(true);
		for (int n = 0; n < 7; n++) {
			Switch toggle = activity.findViewById(SWITCHES[n]);
			// Switching on moves files[n] into the audio folder and saves "open"; switching off
			// moves it back and saves "close" under the same switch number.
			toggle.performClick();
			assertTrue(toggle.isChecked());
			assertTrue(new File(audio, files[n] + ".unity3d").exists());
			assertEquals("open", sw1.getString("switch" + (n + 1), ""));
			toggle.performClick();
			assertTrue(new File(ui, files[n] + ".unity3d").exists());
			assertEquals("close", sw1.getString("switch" + (n + 1), ""));
		}
		// _switchOpen restores checks from sw1: the loop left all seven "close", so with only
		// switch3 set to "open", index 2 alone ends checked.
		sw1.edit().putString("switch3", "open").commit();
		activity._switchOpen();
		for (int n = 0; n < 7; n++) assertEquals(n == 2, ((Switch) activity.findViewById(SWITCHES[n])).isChecked());
	}
	
	@Test
	public void switchStaysOffWithoutShizuku() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.mobile.legends/files/dragon2017/assets/UI/android/UI_HeadInfo.unity3d");
		assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
		RequestActivity activity = startAllowed();
		// The switches are enabled, but setUp left the flag false, so the click must leave the
		// switch off and the file unmoved, and must open a new dialog.
		activity._switchEnable(true);
		Dialog before = ShadowDialog.getLatestDialog();
		Switch toggle = activity.findViewById(R.id.switch1);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertTrue(file.exists());
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
	
	@Test
	public void shizukuDialogOpensStorePageAndGuide() {
		RequestActivity activity = startAllowed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.okay).performClick();
		// getNextStartedActivity takes each started intent off the queue, so the second call sees
		// only the guide link.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"), store.getData());
		dialog.findViewById(R.id.cancel).performClick();
		assertEquals(Uri.parse("https://video.example/shizuku-guide"), shadowOf(activity).getNextStartedActivity().getData());
	}
	
	@Test
	public void infoIconShowsDetailsFromImageHost() throws Exception {
		RequestActivity activity = startAllowed();
		// imageview2 opens the details dialog; both pictures come from the image stub server, so
		// the test waits until both drawables are set.
		activity.findViewById(R.id.imageview2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView background = dialog.findViewById(R.id.kofbg);
		ImageView picture = dialog.findViewById(R.id.detailsPic);
		waitFor(() -> background.getDrawable() != null && picture.getDrawable() != null);
		assertNotNull(background.getDrawable());
		assertNotNull(picture.getDrawable());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void backIconAndBackKeyCloseTheScreen() {
		RequestActivity tapped = Robolectric.buildActivity(RequestActivity.class).setup().get();
		tapped.findViewById(R.id.back).performClick();
		assertTrue(tapped.isFinishing());
		RequestActivity pressed = Robolectric.buildActivity(RequestActivity.class).setup().get();
		pressed.onBackPressed();
		assertTrue(pressed.isFinishing());
	}
}
