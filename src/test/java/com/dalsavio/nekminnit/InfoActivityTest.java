/*
 * Robolectric tests that start the info screen by its launcher intent and press each of its four
 * buttons in turn. One test checks that each button starts ACTION_VIEW for its own URL string; the
 * other checks that each button shows its own toast when no app can open the link.
 */
package com.dalsavio.nekminnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The info screen's four buttons, as its launcher entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * Each row holds a button id, the string with its URL and the string with its failure toast.
	 */
	private static final int[][] BUTTONS = {
		{ R.id.btnYoutube, R.string.infoYouTubeURL, R.string.infoProblemLoadingYouTube },
		{ R.id.btnWebsite, R.string.infoWebsiteURL, R.string.infoProblemLoadingWebsite },
		{ R.id.btnTwitter, R.string.infoTwitterURL, R.string.infoProblemLoadingTwitter },
		{ R.id.btnInstagram, R.string.infoInstagramURL, R.string.infoProblemLoadingInstagram },
	};

	private InfoActivity activity;

	@Before
	public void launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.dalsavio.nekminnit", InfoActivity.class.getName());
		activity = Robolectric.buildActivity(InfoActivity.class, main).setup().get();
	}

	@Test
	public void eachButtonOpensItsAddress() {
		for (int[] button : BUTTONS) {
			activity.findViewById(button[0]).performClick();
			// Taking each started intent in turn ties every button to its own intent.
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(activity.getString(button[1])), view.getData());
		}
	}

	@Test
	public void eachButtonToastsWhenNoAppOpensIt() {
		// With activity checking on, a start that resolves to no app throws, which the buttons
		// must answer with their toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int[] button : BUTTONS) {
			activity.findViewById(button[0]).performClick();
			assertEquals(activity.getString(button[2]), ShadowToast.getTextOfLatestToast());
		}
	}
}
