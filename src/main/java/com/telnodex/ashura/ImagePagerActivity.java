/*
 * Shows a swipeable, full-screen pager over the image URLs in the telnoDex string array, and lets
 * the user save, share or set the image on screen as wallpaper. The pager starts on the page
 * passed in the launching intent, or on the page restored from saved state. The navigation buttons
 * and the page-change listener keep pos, currentImageUrl and the "n of total" counter in step. The
 * three AsyncTasks read currentImageUrl to download that image off the UI thread. SdCard and Share
 * write it as a JPEG into the Muharram folder on external storage, and Wallpaper hands the decoded
 * bitmap to WallpaperManager.
 */
package com.telnodex.ashura;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Full-screen pager over the telnoDex array, with save, share and set-as-wallpaper
 * actions. It also has ad placement tied to page changes.
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private ImageView previousBtn;
	private ImageView nextBtn;
	private ImageView WallpaperBtn;
	private ImageView galleryBtn;
	private ImageView saveBtn;
	private ImageView ShareBtn;
	private ImageView backBtn;
	private ImageView moreAppsPlusButton;
	private int pagerPosition;
	private String[] imageUrls;
	private Wallpaper wallTask;
	private SdCard taskSD;
	private Share taskShare;
	private String currentImageUrl;
	private DisplayImageOptions options;
	/**
	 * Written by Wallpaper.doInBackground and read by its onPostExecute, so this field carries the
	 * downloaded image between the two threads.
	 */
	Bitmap myBitmap;
	/**
	 * Shared by the SdCard and Wallpaper tasks; if both ran at once, the later task's dialog would
	 * replace the earlier one's reference.
	 */
	private ProgressDialog pDialog;
	private ProgressDialog pDialogshare;
	/**
	 * Bundle key for the current page, written in onSaveInstanceState and read in onCreate so that
	 * a recreated activity reopens on the same image.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * File URI of the image SdCard last saved, set before the download so onPostExecute can hand
	 * it to the media scanner.
	 */
	Uri mySdUri;
	/**
	 * Index of the page on screen, seeded in onCreate and then kept by onPageSelected; the
	 * previous and next buttons step from it.
	 */
	int pos;
	/**
	 * Counts page changes to pace interstitials; starting at 3 means the seventh page change sees
	 * 9 and shows a loaded ad, and the fifth change raises it to 8 and requests a fresh one.
	 */
	public int interflag = 3;
	public int interflagshare = 3;
	public int interflagsd = 2;
	public int interflagwall = 2;
	private Vibrator vibe;
	private InterstitialAd interstitial;
	private ImageView imageShareBtn;
	private ImageView galleryButton;
	private ImageView shareButton;
	private String imageUrl;
	Uri myUri;
	private ImageView pop;
	TextView count;
	private int changedposition;
	TextView countTotal;
	private ImageView twhome;
	private ImageView hand;
	private ImageView rightArrow;
	private ImageView leftArrow;
	private ImageView fbhome;
	private ImageView moreBtn;
	private int year;
	AdView adView;
	AdRequest adRequest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		// The same AdRequest feeds the banner, the first interstitial load and every later reload
		// in onPageSelected.
		adView = (AdView) this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitial.loadAd(adRequest);
		
		count = (TextView) findViewById(R.id.count);
		countTotal = (TextView) findViewById(R.id.counttotal);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Bundle bundle = getIntent().getExtras();

		imageUrls = getResources().getStringArray(R.array.telnoDex);
		// Takes the start page from the intent extra, or 0 when the key is absent; this local
		// hides the pagerPosition field, which stays 0.
		int pagerPosition = bundle.getInt("com.stampworld.stamp.IMAGE_POSITION", 0);

		if (savedInstanceState != null) {
			// Saved state wins over the intent extra, so a rotation keeps the page the user swiped
			// to rather than the page first opened.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Sets placeholders for empty and failed URIs, disk caching, exact scaling and a 300 ms
		// fade-in; RGB_565 uses 2 bytes per pixel instead of 4 to cut memory for full-screen
		// images.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(pagerPosition);
		// The counter is 1-based: page index 0 shows "1".
		count.setText(Integer.toString(pagerPosition + 1));
		imageShareBtn = (ImageView) findViewById(R.id.imageShareButton);
		previousBtn = (ImageView) findViewById(R.id.previousButton);
		nextBtn = (ImageView) findViewById(R.id.nextButton);
		backBtn = (ImageView) findViewById(R.id.backButton);
		saveBtn = (ImageView) findViewById(R.id.saveButton);
		WallpaperBtn = (ImageView) findViewById(R.id.wallpaperButton);
		ShareBtn = (ImageView) findViewById(R.id.ShareBtn);
		int totalImage = imageUrls.length;
		countTotal.setText(Integer.toString(totalImage));

		// The page listener never fires for the first page, so pos is seeded here for the previous
		// and next buttons.
		pos = pagerPosition;

		previousBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first page newpos is -1, so the pager stays put and the counter is pinned
				// to "1".
				int newpos = pos - 1;

				if (newpos < 0) {
					count.setText("1");

				} else {
					// setCurrentItem also fires onPageSelected, which updates pos and
					// currentImageUrl.
					pager.setCurrentItem(newpos);
					count.setText(Integer.toString(newpos + 1));

				}

			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is made per click because an AsyncTask instance can be executed only
				// once.
				taskShare = new Share();
				taskShare.execute("Share");

			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int newpos = pos + 1;
				// With 20 images and pos 19, newpos is 20, which is not less than 20, so the pager
				// stays and the counter stays "20".
				if (newpos >= imageUrls.length) {
					count.setText(Integer.toString(imageUrls.length));
				}

				else {
					pager.setCurrentItem(newpos);
					count.setText(Integer.toString(newpos + 1));
				}

			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				taskSD = new SdCard();
				taskSD.execute("SdCard");

			}
		});

		WallpaperBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wallTask = new Wallpaper();
				wallTask.execute("Wallpaper");

			}
		});

		ShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens Example3Activity with no extras; the current image is not passed along.
				Intent i = new Intent();
				i.setClass(ImagePagerActivity.this, Example3Activity.class);
				startActivity(i);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pos = position;
				// Every action task reads this field, so it must change together with pos.
				currentImageUrl = imageUrls[pos];
				count.setText(Integer.toString(pos + 1));
				// The modulo test runs before the increment, so a show and a reload can never fall
				// on the same page change.
				if (interstitial.isLoaded() && interflag % 9 == 0) {
					interstitial.show();
					interflag++;
				} else {
					interflag++;
					if (interflag % 8 == 0) {
						interstitial.loadAd(adRequest);
					}

				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The page listener is attached after setCurrentItem, so it never fires for the first
		// page; this seeds currentImageUrl so save, share and wallpaper work before any swipe.
		currentImageUrl = imageUrls[pagerPosition];
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pager's own current item, which matches pos once any page change has been
		// handled.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * Builds one page view per index on demand and removes it when the pager drops it, so only the
	 * pages near the current one are held in memory.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false because instantiateItem adds the view to the pager
			// itself below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Loads the URL asynchronously with the shared options; the spinner is shown when
			// loading starts and hidden on success or failure.
			imageLoader.displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			// The page view itself is the key object, which is why isViewFromObject compares the
			// view with it directly.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, as every page is rebuilt from the images array.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes actually
	 * read; neither stream is closed here, so the caller owns both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/** Background Async Task to Save Image to SD Card **/
	private class SdCard extends AsyncTask<String, Void, String> {
		/** Before starting background thread Show Progress Dialog **/
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cancelable; cancelling it dismisses it, cancels the
			// task and runs the back action, which leaves this screen.
			pDialog = ProgressDialog.show(ImagePagerActivity.this,
					"Please wait...", "Saving Image to SD Card ...", true,
					true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface pd) {
							pDialog.dismiss();
							taskSD.cancel(true);
							ImagePagerActivity.this.onBackPressed();
						}
					});
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected String doInBackground(String... args) {

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			// Logs the root of external storage; the Muharram folder is made under it only when it
			// does not exist yet.
			Log.e("extStorageDirectory", extStorageDirectory);

			File direct = new File(
					Environment.getExternalStorageDirectory() + "/Muharram"); // Create
																				// Folder

			if (!direct.exists()) {

				if (direct.mkdir()) { // directory is created;
				}

			}

			// Reads currentImageUrl on the worker thread, so the image saved is the one on screen
			// when this step runs.
			String strimgurl = currentImageUrl;
			Log.e("strimgurl", strimgurl);
			 // The name is the text between the last '/' and the last '.', so a URL ending in
			 // /img/a12.png gives "a12", saved as a12.jpg.
			 String strfilename = strimgurl.substring(
	                    strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
			 Log.e("strfilename", strfilename);
			// Always named .jpg because the image is re-encoded as JPEG below, whatever its source
			// format.
			File file = new File(extStorageDirectory, "/Muharram/" + strfilename + ".jpg");
			mySdUri = Uri.fromFile(file);
			Log.e("file", file.toString());
			try {
				// URL.getContent returns a stream of the image bytes here, which BitmapFactory
				// decodes.
				InputStream in = (InputStream) new URL(currentImageUrl).getContent();
				Bitmap bitmap = BitmapFactory
						.decodeStream(in);
				in.close();
				// If decoding fails, bitmap is null and this call throws; the last catch takes it
				// and the method returns null.
				Log.e("bitmap", bitmap.toString());
				OutputStream outStream = new FileOutputStream(file);
				try {
					// Quality 100 keeps the JPEG as close to the decoded bitmap as the format
					// allows.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
				} finally {
					outStream.close();
				}
				
				// Asks the system to rescan the whole storage root so the new file shows up in
				// galleries.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				return file.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("Hub", "FileNotFoundException: " + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("Hub", "IOException: " + e.toString());
			} catch (Exception e) {

				Log.e("Full Image Exception", e.toString());
			}
			// Reached only when the save failed; onPostExecute then reports the failure.
			return null;

		}

		@Override
		protected void onPostExecute(String args) {

			// A non-null result means the file was written; null means a catch branch ran.
			Toast.makeText(ImagePagerActivity.this, args != null ? "Image Saved to SD Card Muharram Folder"
					: "Image could not be saved", Toast.LENGTH_SHORT).show();
			try {
				// Also asks the media scanner to index just the saved file.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mySdUri));

			} catch (Exception ex) {

			}
			// A 100 ms buzz confirms the action finished, whatever the outcome.
			vibe.vibrate(100);
			pDialog.dismiss();
			taskSD.cancel(true);

		}
	}

	/** Background Async Task to Share Image **/
	private class Share extends AsyncTask<String, Void, String> {
		/** Before starting background thread Show Progress Dialog **/
		@Override
		protected void onPreExecute() {
			pDialogshare = ProgressDialog.show(ImagePagerActivity.this,
					"Please wait...", "Share Image...", true, true,
					new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface pd) {
							pDialogshare.dismiss();
							taskShare.cancel(true);
							ImagePagerActivity.this.onBackPressed();
						}
					});
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected String doInBackground(String... args) {

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			Log.e("extStorageDirectory", extStorageDirectory);

			File direct = new File(
					Environment.getExternalStorageDirectory() + "/Muharram"); // Create
																				// Folder

			if (!direct.exists()) {

				if (direct.mkdir()) { // directory is created;
				}

			}

			// Same name derivation as SdCard, so both tasks write the same file for a given image.
			String strimgurl = currentImageUrl;
			Log.e("strimgurl", strimgurl);
			 String strfilename = strimgurl.substring(
	                    strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
			 Log.e("strfilename", strfilename);
			File file = new File(extStorageDirectory, "/Muharram/" + strfilename + ".jpg");
			
			Log.e("file", file.toString());
			try {
				InputStream in = (InputStream) new URL(currentImageUrl).getContent();
				Bitmap bitmap = BitmapFactory
						.decodeStream(in);
				in.close();
				Log.e("bitmap", bitmap.toString());
				OutputStream outStream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
				} finally {
					outStream.close();
				}
				
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i("Hub", "FileNotFoundException: " + e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("Hub", "IOException: " + e.toString());
			} catch (Exception e) {

				Log.e("Full Image Exception", e.toString());
			}
			// Always returns null; onPostExecute decides by checking the file on disk instead of
			// this result.
			return null;

		}

		@Override
		protected void onPostExecute(String args) {
			
			// Rebuilds the filename from currentImageUrl; a page change during the download would
			// point this at another image's file.
			String strimgurl = currentImageUrl;
			Log.e("strimgurl", strimgurl);
			 String strfilename = strimgurl.substring(
	                    strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
			 Log.e("strfilename", strfilename);
			// Reads back from SplashScreen.direct_sd, the Muharram folder written in doInBackground.
			// Sharing only happens if a non-empty file exists there.
			File mypath = new File(SplashScreen.direct_sd, strfilename + ".jpg");
			if(mypath.exists() && mypath.length() > 0){
				Log.e("mypath", mypath.toString());
		        try {
					// Decodes the saved JPEG and re-encodes it at quality 100 into the same file
					// through an in-memory buffer.
					FileInputStream fi = new FileInputStream(mypath);
					Bitmap thumbnail = BitmapFactory.decodeStream(fi);
					fi.close();
					File bitmapFile = new File(SplashScreen.direct_sd, strfilename + ".jpg");
					Log.e("mypath", bitmapFile.toString());
					FileOutputStream fOut = new FileOutputStream(bitmapFile);
					BufferedOutputStream bos = new BufferedOutputStream(fOut);
					ByteArrayOutputStream bas = new ByteArrayOutputStream();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bas);
					byte[] byteArray = bas.toByteArray();
					try {
						bos.write(byteArray);
						bos.flush();
					} finally {
						bos.close();
					}
					
					// The file URI becomes the attachment of the share intent.
					myUri = Uri.fromFile(bitmapFile);
					
					// ACTION_SEND with a type and a stream extra lets any app that takes images
					// appear in the chooser, not only mail apps.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("image/jpg");
					email.putExtra(Intent.EXTRA_EMAIL, "");	       
					// NEW_TASK starts the chosen app in its own task.
					email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					email.putExtra(Intent.EXTRA_SUBJECT, "Muharram " + strfilename);
					email.putExtra(Intent.EXTRA_STREAM, myUri);	        	
					try {     	
					    startActivity(Intent.createChooser(email, "Send mail..."));             	
					} catch (ActivityNotFoundException ex) {	
					    Toast.makeText(ImagePagerActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
					
				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e) {
					// Covers failures reading or rewriting the file; the dialog is still dismissed
					// below.
					e.printStackTrace();
					Log.e("IOException", e.toString());
					Toast.makeText(ImagePagerActivity.this, "There is no File Found." , Toast.LENGTH_SHORT)
					.show();
				}
				
			}
					
			try {
				// Rescans the shared file so it shows in galleries; any failure here is ignored.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));

			} catch (Exception ex) {

			}
			vibe.vibrate(100);
			pDialogshare.dismiss();
			taskShare.cancel(true);

		}
	}

	/**
	 * Downloads the current image in the background and applies it as the system wallpaper on the
	 * UI thread.
	 */
	private class Wallpaper extends AsyncTask<String, Void, String> {
		/** Before starting background thread Show Progress Dialog **/
		@Override
		protected void onPreExecute() {
			pDialog = ProgressDialog.show(ImagePagerActivity.this,
					"Please wait...", "Setting Image as a Wallpaper ...", true,
					true, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface pd) {
							pDialog.dismiss();
							wallTask.cancel(true);
							ImagePagerActivity.this.onBackPressed();
						}
					});
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 1;

				// myBitmap carries the result to onPostExecute; it is null when the download failed.
				InputStream in = (InputStream) new URL(currentImageUrl).getContent();
				// Decoded at full size, since no options are passed to decodeStream.
				myBitmap = BitmapFactory.decodeStream(in);
				in.close();

			} catch (IOException e) {
				myBitmap = null;
			}
			return null;

		}

		@Override
		protected void onPostExecute(String args) {

			// The failure message is the default and is replaced only after setBitmap returns.
			String message = "Wallpaper could not be set";
			try {

				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				// Runs on the UI thread; a failed download left myBitmap null, and nothing is set.
				if (myBitmap != null) {
					// WallpaperManager may throw IOException here, which leaves the failure
					// message in place.
					myWallpaperManager.setBitmap(myBitmap);
					message = "Wallpaper set";
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
			Toast.makeText(ImagePagerActivity.this, message, Toast.LENGTH_SHORT).show();

			vibe.vibrate(100);
			pDialog.dismiss();
			// Dismissing the dialog ends the user-visible part of the task; the toast has already
			// reported the result.
			wallTask.cancel(true);

		}
	}
}
