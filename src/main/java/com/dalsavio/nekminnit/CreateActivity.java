package com.dalsavio.nekminnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen that takes two pictures from camera or gallery and stacks them with a fixed insert image
 * and a watermark strip into one image saved under the public Pictures folder.
 */
public class CreateActivity extends Activity {

	// Sound related stuff
	private SoundPool soundPool;
	private int nekMinnitSoundID;

	// Change default font
	private Typeface font;

	// Image views for selecting the two pictures.
	private ImageView ivSelectFirst;
	private ImageView ivSelectSecond;

	// Result image view. Empty or "waiting" image at first, later when user
	// presses create button: show the created final result.
	private ImageView ivResult; 

	// Buttons.
	private Button btnShare;
	private Button btnCreate;

	// Camera and gallery actions.
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int CAMERA_PICTURE = 1;
	private final int GALLERY_PICTURE = 2;
	private Intent pictureActionIntent = null;

	// Final image location & Uri (on SD card).
	private String resultFileLocation; 
	private Uri resultUri; 

	// Define which ImageView is selected.
	/**
	 * Which slot the next picked picture fills; set by the click listeners before the dialog opens
	 * and read by setImage.
	 */
	private int selectedImageView; 
	private final int IMAGE_VIEW_FIRST = 0; 
	private final int IMAGE_VIEW_SECOND = 1;

	// Bitmaps
	private Bitmap image1; 
	private Bitmap image2; 
	private Bitmap imageResult; 

	// Dimensions of the parts of the final image.
	private final int IMAGE_WIDTH = 800; 
	private final int IMAGE_HEIGHT = 600; 
	private final int IMAGE_HEIGHT_INSERT = 400; // Height of the insert image.
	private final int IMAGE_HEIGHT_WATERMARK = 40;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create);

		// Prepare sounds.
		int nMaxStreams = 3; // Maximum number of sounds playing at the same time.
		soundPool = new SoundPool(nMaxStreams, AudioManager.STREAM_MUSIC, 0);
		nekMinnitSoundID = soundPool.load(this, R.raw.nekminnit, 1);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // Now we can control volume with hardware keys (Media).
		
		// Load custom_font asset for text fields.
		font = Typeface.createFromAsset(getAssets(), "custom_font.ttf"); 
		TextView tv = (TextView) findViewById(R.id.txtSelectFirst); // Select first                     
		tv.setTypeface(font);
		tv = (TextView) findViewById(R.id.txtSelectSecond); // Select second                     
		tv.setTypeface(font);
		tv = (TextView) findViewById(R.id.txtCreateTitle); // Create layout title                     
		tv.setTypeface(font);

		// Create A File object poiting to location of where the image will be saved.
		File f = getOutputMediaFile();
		// The path is fixed once per activity instance, so each later creation in this screen
		// writes to the same file. Without a folder it stays null and saving fails.
		resultFileLocation = f != null ? f.getAbsolutePath() : null;

		// Click listener for selecting first image. Start a dialog that lets user
		// choose camera or gallery.
		ivSelectFirst = (ImageView) findViewById(R.id.ivSelectFirst);
		ivSelectFirst.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) { 
				selectedImageView = IMAGE_VIEW_FIRST;
				startDialog();
			}
		});
		// Click listener for selecting second image. Start a dialog that lets user
		// choose camera or gallery.
		ivSelectSecond = (ImageView) findViewById(R.id.ivSelectSecond);
		ivSelectSecond.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) { 
				selectedImageView = IMAGE_VIEW_SECOND;
				startDialog();
			}
		});

		// Click listener for the "result image". Do something if the image has
		// been created (not at first).
		ivResult = (ImageView) findViewById(R.id.ivResult);
		ivResult.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) { 
				if (imageResult != null)
					viewResultImage();
			}
		});

		// Share button. Share only appears after make button is pressed.
		btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setTypeface(font);
		btnShare.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				shareImage();
			}
		});

		// Click listener for the button.
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setTypeface(font); 
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Create is hidden while work starts; it comes back when setImage or the finished
				// creation calls enableButtons(true).
				enableButtons(false);
				MakeToast("Just a minnit...");				
				if (image1 != null && image2 != null) {
					createImage();	
				}
				else {
					MakeToast("First select the two images.");
				}
			}
		});			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/** 
	 * Create image in a thread. It takes time and it would be bad to make the layout hang.
	 */
	public void createImage()
	{
		new Thread(new Runnable() {
			public void run() {
				ivResult.post(new Runnable() {
					public void run() {
						btnShare.setVisibility(View.GONE);
						btnCreate.setEnabled(false);
						ivResult.setImageResource(R.drawable.icon_waiting);
						ivResult.setVisibility(View.VISIBLE);	
						ivResult.setEnabled(false);
					}
				});
			}
		}).start(); 

		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread; the bitmap reaches the views only through
				// ivResult.post, since views must be touched on the UI thread.
				final Bitmap b = composeImage(); 
				imageResult = b;
				// Post the just generated image to the result image view in the GUI.
				ivResult.post(new Runnable() {
					public void run() {
						if (b != null) { // If b is null something went wrong.
							ivResult.setImageBitmap(b);
							btnShare.setVisibility(View.VISIBLE);				
							ivResult.setVisibility(View.VISIBLE);
							ivResult.setEnabled(true);
							// Play the sound.
							playSound();	
						}
						enableButtons(true);			
						MakeToast("Sweet!");
					}
				});
			}
		}).start(); 
	}

	/** 
	 * Play the Nek Minnit sound, scale volume according to phone volume.
	 */	
	private void playSound()
	{
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // Actual media volume.
		float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // Maximum media volume.
		// Media stream level as a fraction, e.g. 7 of 15 gives about 0.47, used for both left and
		// right channels.
		float volume = (actualVolume / maxVolume); // Actual volume scaled to range [0..1].  
		// Priority 1, no loop (0), normal rate (1f).
		soundPool.play(nekMinnitSoundID, volume, volume, 1, 0, 1f);
	}

	/**
	 * Start dialog to choose image from gallery or to take a new one. 
	 */
	private void startDialog() { 
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this); 
		myAlertDialog.setTitle("Nek Minnit!"); 
		myAlertDialog.setMessage("Where's your picture, bro?"); 

		// Choose a image from the gallery.
		myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface arg0, int arg1) { 
				pictureActionIntent = new Intent(
						Intent.ACTION_GET_CONTENT, null);
				pictureActionIntent.setType("image/*");
				pictureActionIntent.putExtra("return-data", true);
				startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
			} 
		});

		// Take a new picture with the camera.
		myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface arg0, int arg1) { 
				// Without an output Uri the camera returns only a small bitmap in the "data"
				// extra, which onActivityResult scales up.
				pictureActionIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				startActivityForResult(pictureActionIntent, CAMERA_PICTURE); 
			} 
		}); 
		myAlertDialog.show(); 
	}

	/**
	 * View the finished image in something like the gallery.
	 */
	private void viewResultImage() {

		if (imageResult != null && resultFileLocation != null) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + resultFileLocation), "image/*");
				startActivity(intent);		
			}
			catch (Exception e) {
				MakeToast("Gallery could not be opened.");
			}		  
		}		
	} 

	/**
	 * Add a watermark to an image. 
	 * @return Bitmap with watermark.
	 */
	public Bitmap addWatermark(Bitmap src, String watermark, Point location, int color, int size) {
		// Draws onto a new bitmap, so src is left unchanged; location is the text baseline, not
		// its top.
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);	
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		canvas.drawText(watermark, location.x, location.y, paint);

		return result;
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 			

		if (requestCode == GALLERY_PICTURE) { 
			if (resultCode == RESULT_OK) {  
				// Image returned from gallery, resize it and display it in the corresponding view.
				Uri selectedImage = data != null ? data.getData() : null; 

				if (selectedImage != null) {
					// Query gallery for camera picture via Android ContentResolver interface
					Cursor cursor = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
					String imageFilePath = null;
					if (cursor != null) {
						try {
							// Extract the full path
							if (cursor.moveToFirst())
								imageFilePath = cursor.getString(0);
						} finally {
							// Never forget to close the Cursor
							cursor.close();
						}
					}
					// Build the Image Bitmap
					Bitmap b = imageFilePath != null ? getBitmapFromFile(imageFilePath) : null;
					if (b != null)
						setImage(b);
					else
						MakeToast("Something fucked up with your image selection");
				}
				else {
					MakeToast("You bailed out!");
				}

			} else if (resultCode == RESULT_CANCELED) { 								
				MakeToast("Image selection cancelled");
			} else { 
				MakeToast("Something fucked up with your image selection");
			} 
		} 
		else if (requestCode == CAMERA_PICTURE) {
			if (resultCode == RESULT_OK) { 
				// Image captured, the picture is returned in the extras.
				if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {

					// The camera bitmap is stretched to 800x600 whatever its aspect ratio.
					Bitmap b = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), IMAGE_WIDTH, IMAGE_HEIGHT, true);
					setImage(b);
				}
			} else if (resultCode == RESULT_CANCELED) { 
				// User cancelled the image capture.
				MakeToast("You bailed out!");
			} else { 
				// Image capture failed, advise user.
				MakeToast("Something fucked up with your camera");
			} 

		} 

	} 

	/**
	 * Get a Bitmap from a file.
	 */
	private Bitmap getBitmapFromFile(String file)
	{
		// Stretches the decoded picture to exactly 800x600, which composeImage relies on for its
		// fixed offsets. Null when the file cannot be decoded.
		Bitmap b = decodeFile(new File(file));
		return b != null ? Bitmap.createScaledBitmap(b, IMAGE_WIDTH, IMAGE_HEIGHT, true) : null;
	}

	/**
	 * Set a image from bitmap b.  
	 */
	private void setImage(Bitmap b)
	{
		// Any value other than IMAGE_VIEW_FIRST fills the second slot.
		if (selectedImageView == IMAGE_VIEW_FIRST)
		{ // First view
			image1 = b;
			ivSelectFirst.setImageBitmap(b);		
		}
		else
		{  // Second view
			image2 = b;
			ivSelectSecond.setImageBitmap(b);						
		}

		// Both images have been collected.
		if (image1 != null && image2 != null) { 
			enableButtons(true);
		}
		else {
			enableButtons(false);
		}
	}

	/**
	 * Enable or disable buttons.
	 */
	private void enableButtons(boolean enable)
	{
		btnCreate.setEnabled(enable);
		btnCreate.setVisibility(enable ? View.VISIBLE : View.GONE);

		// Share is shown only once a result exists; passing false never hides it here.
		if (imageResult != null && enable) {
			btnShare.setEnabled(true);	
			btnShare.setVisibility(View.VISIBLE);					
		}		
	}

	/**
	 * Make various toasts during the execution of code.
	 */
	private void MakeToast(final String text) {
		// May be called from the image creation thread, so show the toast on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(CreateActivity.this,  text, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/**
	 * Decodes image and scales it to reduce memory consumption.
	 */
	private Bitmap decodeFile(File f){
		Bitmap b = null;

		try {
			// Decode image size.
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// Halves while both halves would stay at least 800 px. Example: 3264x2448 halves once
			// to 1632x1224, then 1224 / 2 = 612 is under 800, so the loop stops with scale 2.
			while (true) {
				if (width_tmp / 2 < IMAGE_WIDTH || height_tmp / 2 < IMAGE_WIDTH) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with sample size.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

		} catch (IOException e) {}
		// A missing file leaves b null, and null is what the caller receives.
		return b;
	}

	private synchronized Bitmap composeImage()
	{
		Bitmap insertImage;
		Bitmap finalImage;
		if (image1 != null && image2 != null) { // Creating an image requires two images to choose from.
			// The insert image.
			insertImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nekminnit_insert),
					IMAGE_WIDTH, IMAGE_HEIGHT_INSERT, true);

			// Height sums the actual input heights; with 800x600 inputs this is 600 + 400 + 600 +
			// 40 = 1640.
			finalImage  = Bitmap.createBitmap(IMAGE_WIDTH, image1.getHeight() + IMAGE_HEIGHT_INSERT + image2.getHeight() + IMAGE_HEIGHT_WATERMARK, Config.ARGB_8888);
			Canvas canvas = new Canvas(finalImage); 

			// Keep this for later.
			int density = insertImage.getDensity();

			// Set density according to image size, so drawBitmap will stay the same.
			insertImage.setDensity(density);		
			// Canvas rescales bitmaps whose density differs from its own; giving every bitmap and
			// the canvas one density draws them pixel for pixel.
			image1.setDensity(density);
			image2.setDensity(density);		
			canvas.setDensity(density);

			// Draw image 1 on top left.
			int accumulatedHeight = 0;
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);


			// Stacked top to bottom: picture 1 at y 0, insert at 600, picture 2 at 1000, black
			// strip from 1600 to 1640. These offsets hold because both inputs are scaled to
			// 800x600.
			canvas.drawBitmap(image1, 0, accumulatedHeight, paint);
			accumulatedHeight = accumulatedHeight + IMAGE_HEIGHT;
			canvas.drawBitmap(insertImage, 0, accumulatedHeight, paint);  
			accumulatedHeight = accumulatedHeight + IMAGE_HEIGHT_INSERT;
			canvas.drawBitmap(image2, 0, accumulatedHeight, paint);
			accumulatedHeight = accumulatedHeight + IMAGE_HEIGHT;
			canvas.drawRect(0, accumulatedHeight, IMAGE_WIDTH, accumulatedHeight + IMAGE_HEIGHT_WATERMARK, paint);
			accumulatedHeight = accumulatedHeight + IMAGE_HEIGHT_WATERMARK;

			// Text baseline 10 px above the bottom (y = 1630), inside the 40 px black strip.
			Point watermarkPoint = new Point(15, accumulatedHeight - 10);
			finalImage = addWatermark(finalImage, "Made with the Nek Minnit app for Android!", watermarkPoint, Color.RED, 35);
			
			try    	{      
				FileOutputStream out = new FileOutputStream(resultFileLocation);
				try {
					// PNG is lossless, so the quality value 90 has no effect.
					if (!finalImage.compress(Bitmap.CompressFormat.PNG, 90, out)) //Compress the picture and write the compressed data to the stream.        
						throw new IOException("Image not written.");
					out.flush();        
				} finally {
					out.close();  
				}
				// A failed save is told and its file neither scanned nor shared; the bitmap is still shown.
				MakeToast("Image saved to gallery.");
				galleryAddPic();
			}            	   
			catch (Exception e){         
				e.printStackTrace();
				resultUri = null;
				MakeToast("Image could not be saved.");
			}      

		} 
		else
		{
			MakeToast("First select your images.");
			finalImage = null;
		}
		return finalImage;
	}	
	
	/**
	 * Add the image to the gallery, so it will show up when browsing the gallery. 
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(resultFileLocation);
		// resultUri is set only here, so sharing is possible only after a creation has run.
		resultUri = Uri.fromFile(f);
		mediaScanIntent.setData(resultUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/** 
	 * Share the finished image.
	 */
	private void shareImage()
	{
		if (resultUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, resultUri);
			shareIntent.setType("image/*");
			startActivity(Intent.createChooser(shareIntent, "Share via"));				
		}
		else { 
			MakeToast("First create your images."); 
		}
	}

	/** Create a file Uri for saving the result image. */
	private static Uri getOutputMediaFileUri(){
		return Uri.fromFile(getOutputMediaFile());
	}

	/** Create a File for saving the result image. */
	private static File getOutputMediaFile(){
		// Directory where NekMinnit image are saved
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory( 
				Environment.DIRECTORY_PICTURES), "NekMinnit");
		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				Log.d("NekMinnit", "failed to create directory");
				// Null is returned when the folder cannot be created.
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator +
				"NekMinnit_"+ timeStamp + ".png");

		return mediaFile;
	}	
}
