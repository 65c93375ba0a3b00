// Stand-in for the Shizuku service (a privileged shell on the phone, which this machine lacks): moves files as `mv` would,
// with the phone's shared storage /storage/emulated/0/ at this host's external storage directory.
package com.AndroidSketchwareMaster;

import android.os.Environment;

import java.io.File;

public class ShizukuMaster {
	
	// Not running unless a test's own call sets it
	public static boolean running = false;
	
	public boolean ShizukuRunCheck() {
		return running;
	}
	
	public void mafpathathShizuku(String file, String folder) {
		File source = onHost(file);
		File target = onHost(folder);
		if (source.isFile() && target.isDirectory()) {
			source.renameTo(new File(target, source.getName()));
		}
	}
	
	private static File onHost(String path) {
		return new File(path.replace("/storage/emulated/0/", Environment.getExternalStorageDirectory() + "/"));
	}
}
