package com.dalsavio.nekminnit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, played by Robolectric: starts each launcher entry of the manifest as a
 * launcher would and prints the texts that its screen shows. Run it with
 * {@code mvn -q test -Dtest=Start}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
			Intent launch = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Activity activity = Robolectric.buildActivity(
					Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
			System.out.println("== " + entry.loadLabel(pm) + " (" + entry.activityInfo.name + ")");
			print(activity.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
