/*
 * Robolectric tests that start the create screen by its launcher intent before each test and drive
 * it with clicks, the picker dialog and faked activity results. pick taps a slot, chooses a dialog
 * button, runs the main looper so the started intent is recorded, then answers that intent; camera
 * and create build on it to fill both slots and save. Gallery is a content provider registered
 * under the authority "gallery", and the tests share its static fields with it: they set what it
 * returns and read what it last returned. The tests check the saved file's size and pixels, the
 * scan broadcast, the view and share intents, and the toasts for empty, cancelled or unreadable
 * picks.
 */
package com.dalsavio.nekminnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The create screen as its launcher entry starts it, with the tests playing the
 * gallery, camera, viewer and share apps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateActivityTest {

	/** The gallery app: answers a content Uri with the DATA path of a picture file, none for /none, no row for /empty. */
	public static class Gallery extends ContentProvider {
		/**
		 * DATA value put in the single row for every path except /none and /empty; a null value
		 * gives a row whose DATA is null.
		 */
		static String path;
		/**
		 * Most recent cursor handed out, so a test can assert the activity closed it; a /none
		 * query returns before this is set, leaving the earlier cursor here.
		 */
		static Cursor last;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// /none yields a null cursor and /empty a cursor with no rows, so each missing-data
			// branch of the picker can be reached.
			if (uri.getPath().equals("/none"))
				return null;
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			if (!uri.getPath().equals("/empty"))
				cursor.addRow(new Object[] { path });
			return last = cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private CreateActivity activity;
	private ShadowActivity shadow;

	@Before
	public void launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.dalsavio.nekminnit", CreateActivity.class.getName());
		// The method is public so a test can call it again and rebuild the activity after changing
		// storage.
		activity = Robolectric.buildActivity(CreateActivity.class, main).setup().get();
		shadow = shadowOf(activity);
	}

	/** Taps a slot, picks "Gallery" or "Camera" in the dialog and answers the started intent. */
	private Intent pick(int slot, int button, int resultCode, Intent data) {
		activity.findViewById(slot).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The button's listener runs through a message posted to the main looper, so the idle
		// below is needed before the started intent exists.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Taking the intent here also consumes it, and receiveResult matches the result to this
		// same intent.
		Intent started = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(started, resultCode, data);
		return started;
	}

	private Intent camera(int slot, int color) {
		Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		// A single colour lets later tests find this picture by sampling one pixel.
		photo.eraseColor(color);
		// The negative button is the camera choice; the bitmap travels in the "data" extra.
		return pick(slot, AlertDialog.BUTTON_NEGATIVE, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Creates as below and returns the one file saved. */
	private File create() throws InterruptedException {
		createUntilSweet();
		File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES), "NekMinnit").listFiles();
		// Fails if the save made no file or more than one.
		assertEquals(1, saved.length);
		return saved[0];
	}

	/** Fills both slots from the camera, presses Create and idles the UI until "Sweet!". */
	private void createUntilSweet() throws InterruptedException {
		camera(R.id.ivSelectFirst, Color.GREEN);
		camera(R.id.ivSelectSecond, Color.YELLOW);
		activity.findViewById(R.id.btnCreate).performClick();
		// Polls up to 2000 times with 10 ms sleeps, about 20 seconds; sleeping gives work off the
		// main looper time, and idling runs whatever it posted.
		for (int i = 0; i < 2000 && !"Sweet!".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Sweet!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launcherEntriesOpenTheScreensInTheCustomFont() {
		// setPackage limits the query to this app's own launcher entries.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		Set<String> entries = new HashSet<>();
		for (ResolveInfo entry : activity.getPackageManager().queryIntentActivities(main, 0))
			entries.add(entry.activityInfo.name);
		// Exactly these two screens must be launcher entries, no more and no fewer.
		assertEquals(Set.of(CreateActivity.class.getName(), InfoActivity.class.getName()), entries);
		TextView title = activity.findViewById(R.id.txtCreateTitle);
		assertEquals(activity.getString(R.string.txtCreate), title.getText().toString());
		// A title still in the default typeface means the custom font was not applied.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCreate).getVisibility());
	}

	@Test
	public void cameraPicturesCreateTheCombinedPicture() throws Exception {
		Intent started = camera(R.id.ivSelectFirst, Color.GREEN);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
		File file = create();

		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file));
		// The combined picture is 800 wide and 1640 high: green sampled in the upper part, yellow
		// lower down, black near the bottom-right corner.
		assertEquals(800, saved.getWidth());
		assertEquals(1640, saved.getHeight());
		assertEquals(Color.GREEN, saved.getPixel(400, 300));
		assertEquals(Color.YELLOW, saved.getPixel(400, 1300));
		assertEquals(Color.BLACK, saved.getPixel(790, 1635));
		boolean red = false;
		// Scans x 15 to 399 and y 1600 to 1639 for a strongly red pixel (red above 200, green
		// below 60) and stops at the first hit.
		for (int x = 15; x < 400 && !red; x++)
			for (int y = 1600; y < 1640 && !red; y++)
				red = Color.red(saved.getPixel(x, y)) > 200 && Color.green(saved.getPixel(x, y)) < 60;
		assertTrue("red watermark in the black strip", red);

		ImageView result = activity.findViewById(R.id.ivResult);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals(1640, ((BitmapDrawable) result.getDrawable()).getBitmap().getHeight());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnShare).getVisibility());
		// Reads the private field by its name, so renaming it in CreateActivity breaks this test.
		SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.nekminnit));
		// The first broadcast must be the media scan, pointing at the very file that was saved.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file), scan.getData());
	}

	@Test
	public void galleryPictureFillsItsSlot() throws Exception {
		File file = new File(activity.getCacheDir(), "picked.png");
		// A 1600×1200 picture is written to disk; Gallery hands its path back as DATA.
		Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");

		Intent started = pick(R.id.ivSelectSecond, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));

		assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
		assertEquals("image/*", started.getType());
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivSelectSecond)).getDrawable()).getBitmap();
		// 1600×1200 is shown as 800×600, half size in both directions with the 4:3 shape kept.
		assertEquals(800, shown.getWidth());
		assertEquals(600, shown.getHeight());
		assertEquals(Color.BLUE, shown.getPixel(400, 300));
	}

	@Test
	public void unreadableGalleryPicksOnlyToast() {
		// This file is never created, so a row pointing at it cannot be read.
		Gallery.path = new File(activity.getCacheDir(), "removed.png").getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// Three failures: a row naming a missing file, no row, and a null cursor; the reset makes
		// sure each toast comes from its own pick.
		for (String uri : new String[] { "content://gallery/images/1", "content://gallery/empty", "content://gallery/none" }) {
			ShadowToast.reset();
			pick(R.id.ivSelectFirst, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
			assertEquals(uri, "Something fucked up with your image selection", ShadowToast.getTextOfLatestToast());
		}
		// Since /none leaves last alone, this checks the /empty cursor was closed.
		assertTrue(Gallery.last.isClosed());
		// A row with a null DATA must also close its cursor and leave image1 empty.
		Gallery.path = null;
		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertTrue(Gallery.last.isClosed());
		assertEquals(null, ReflectionHelpers.getField(activity, "image1"));
	}

	@Test
	public void picturesFolderThatCannotBeMadeFailsTheSave() throws Exception {
		File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES), "NekMinnit");
		// A symbolic link now takes the folder's place and points beneath a plain file, so the
		// folder cannot be created there; launch() then starts a fresh activity with this in
		// place.
		folder.delete();
		File blocker = new File(activity.getCacheDir(), "blocker");
		blocker.createNewFile();
		Files.createSymbolicLink(folder.toPath(), new File(blocker, "NekMinnit").toPath());
		launch();

		// Create still reaches "Sweet!", yet the save fails, no scan is broadcast and Share has no
		// file to offer.
		createUntilSweet();
		assertTrue(ShadowToast.showedToast("Image could not be saved."));
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		activity.findViewById(R.id.btnShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First create your images.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheResultViewsTheSavedFile() throws Exception {
		File file = create();
		activity.findViewById(R.id.ivResult).performClick();
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void shareOffersTheSavedFile() throws Exception {
		File file = create();
		activity.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		// The chooser wraps an ACTION_SEND whose stream is the saved file's Uri.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emptySlotsAndCancelledPicksOnlyToast() {
		// Create with both slots empty only toasts.
		activity.findViewById(R.id.btnCreate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First select the two images.", ShadowToast.getTextOfLatestToast());

		// Gallery cancel says "cancelled"; a result with no data, or a camera cancel, gives "You
		// bailed out!".
		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_CANCELED, null);
		assertEquals("Image selection cancelled", ShadowToast.getTextOfLatestToast());

		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK, new Intent());
		assertEquals("You bailed out!", ShadowToast.getTextOfLatestToast());

		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_NEGATIVE, Activity.RESULT_CANCELED, null);
		assertEquals("You bailed out!", ShadowToast.getTextOfLatestToast());

		// Reset so the assertion below cannot pass on the previous identical toast.
		ShadowToast.reset();
		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK, null);
		assertEquals("You bailed out!", ShadowToast.getTextOfLatestToast());
		// Camera results with no intent, or without a "data" extra, must leave image1 unset.
		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_NEGATIVE, Activity.RESULT_OK, null);
		pick(R.id.ivSelectFirst, AlertDialog.BUTTON_NEGATIVE, Activity.RESULT_OK, new Intent().putExtra("other", 1));
		assertEquals(null, ReflectionHelpers.getField(activity, "image1"));
	}
}
