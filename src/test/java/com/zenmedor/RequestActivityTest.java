package com.zenmedor;

import static com.zenmedor.Launch.startAllowed;
import static com.zenmedor.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.AndroidSketchwareMaster.ShizukuMaster;

import servers.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {
	
	static final int[] SWITCHES = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5, R.id.switch6, R.id.switch7};
	
	@Before
	public void setUp() throws Exception {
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
		assertEquals(View.GONE, activity.findViewById(R.id.enterkey).getVisibility());
		assertSwitchesEnabled(activity, false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Shizuku is not running", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF008375, activity.getWindow().getStatusBarColor());
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(View.GONE, progress.getVisibility());
		for (int id : new int[] {R.id.key, R.id.enterkey, R.id.button}) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertSwitchesEnabled(activity, false);
	}
}
