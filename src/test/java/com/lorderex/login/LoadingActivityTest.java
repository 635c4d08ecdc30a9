/*
 * Launches the app through its launcher entry and checks how the content package is handled. The
 * bundled package is unpacked to MEMBER_MCSR_PATH and recorded in CacheUtil flags before the login
 * screen opens. A downloaded package flagged as complete is unpacked over it on the next launch.
 */
package com.lorderex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lorderex.TestSupport;
import com.lorderex.base.BaseApp;
import com.lorderex.base.BaseConst;
import com.lorderex.utils.CacheUtil;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void launcherUnpacksBundledPackageAndOpensLogin() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.dzyj");
		// Resolves the launcher intent through the package manager, proving the manifest names
		// LoadingActivity as the entry point.
		ResolveInfo launcher = BaseApp.getAppContext().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
		assertEquals(LoadingActivity.class.getName(), launcher.activityInfo.name);

		Activity next = TestSupport.startLauncher();
		assertEquals(LoginActivity.class, next.getClass());
		assertTrue(new File(BaseConst.MEMBER_MCSR_PATH).isFile());
		assertTrue(CacheUtil.getInstance().getShare("zipSuccess", false));
		assertEquals(BaseConst.ZIPVISION, CacheUtil.getInstance().getShare("zipVersion", ""));
	}

	@Test
	public void downloadedPackageIsUnpackedOverTheBundledOne() throws Exception {
		// The first launch unpacks the bundled package, so the later check shows the file was
		// overwritten rather than written for the first time.
		TestSupport.startLauncher();
		File zip = new File(BaseConst.DOWNZIP);
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// One entry at the package's index path, holding the marker st-008 that the final check
		// looks for.
		out.putNextEntry(new ZipEntry("MCSR/index.html"));
		out.write("<html><body>st-008</body></html>".getBytes(StandardCharsets.UTF_8));
		out.close();
		CacheUtil cache = CacheUtil.getInstance();
		// These three flags describe a finished download of version st-008 that has not been
		// unpacked yet; zipSuccess set to false asks for it to be unpacked.
		cache.putShare("downSuccess", true);
		cache.putShare("zipSuccess", false);
		cache.putShare("zipVersion", "st-008");

		TestSupport.startLauncher();
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(BaseConst.MEMBER_MCSR_PATH).toPath()), StandardCharsets.UTF_8).contains("st-008"));
		// After unpacking, zipSuccess is set again and the downloaded version is kept.
		assertTrue(cache.getShare("zipSuccess", false));
		assertEquals("st-008", cache.getShare("zipVersion", ""));
	}
}
