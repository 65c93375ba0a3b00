/*
 * Runs the request screen once under Robolectric with native graphics against the stub servers.
 * startAllowed builds the activity, grants both storage permissions and replays the permission
 * result. RequestActivityTest reuses startAllowed and waitFor, which pumps the main looper. print
 * walks the visible view tree.
 */
package com.zenmedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

// The start: `mvn -q test -Dtest=Launch` opens the screen as Android would, allows storage as the user would,
// prints what it shows once the key list is back and saves target/request.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	
	static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
	
	@Test
	public void start() throws Exception {
		StubServers.start();
		RequestActivity activity = startAllowed();
		View progress = activity.findViewById(R.id.progressbar1);
		// waitFor gives up after 10 s without failing, so the printout may then show the screen
		// before any reply.
		waitFor(() -> progress.getVisibility() == View.GONE);
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog showing:");
			print(dialog.getWindow().getDecorView());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/request.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
	
	static RequestActivity startAllowed() {
		RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		// Granting alone does not call the activity back, so the result an approving user would
		// bring, code 1000 with both entries 0 (PERMISSION_GRANTED), is delivered by hand.
		activity.onRequestPermissionsResult(1000, STORAGE, new int[] {0, 0});
		return activity;
	}
	
	// Runs the main looper until the condition holds, for 10 s at most
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s cap; a condition that is already true returns before
		// any sleep or idle.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView) {
			// Views without an id, where getId() is NO_ID (-1), print as "text"; others print
			// their resource name, such as enterkey.
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
			System.out.println(name + ": " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		}
	}
}
