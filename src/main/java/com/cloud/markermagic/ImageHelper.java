package com.cloud.markermagic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for image loading and scaling
 */
public final class ImageHelper
{
	/**
	 * Scales a bitmap down to fit within the short and long side sizes,
	 * and stores the offsets needed to center it in MarkerMagic.scrollX and MarkerMagic.scrollY.
	 * The input bitmap is recycled unless it is returned as it is.
	 * @param bitmap Input bitmap
	 * @return Scaled bitmap, or null if the input is null
	 */
	public static Bitmap scaleToFit(Bitmap bitmap){
		Bitmap finalImage = null;
		// The offsets are reset first, so a null input or an image that fills both sides leaves
		// them at 0.
		MarkerMagic.scrollX=0;
		MarkerMagic.scrollY=0;
		if (bitmap==null) finalImage=null; else {

			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			/*
			 * Check if any scaling is needed
			 */
			double shortSide=MarkerMagic.shortSide;
			double longSide=MarkerMagic.longSide;
			// In landscape the targets swap, so longSide holds MarkerMagic.shortSide and shortSide
			// holds MarkerMagic.longSide.
			if (MarkerMagic.landscape) {
				shortSide = MarkerMagic.longSide;
				longSide = MarkerMagic.shortSide;
			}
			// For example, longSide 800 with height 1600 gives ratioA 0.5, and shortSide 480 with
			// width 600 gives ratioB 0.8.
			float ratioA = (float) (longSide/height);
			float ratioB = (float) (shortSide/width);

			// The smaller ratio is applied to both sides so both fit. In the example above the
			// result is height 800, width 300. A ratio of 1 or more is never applied, so images are never
			// enlarged.
			if ((ratioA<ratioB) && (ratioA<1)) {
				height=(int)(ratioA*height);
				width=(int)(ratioA*width);
			} else {
				if (ratioB<1) {
					height=(int)(ratioB*height);
					width=(int)(ratioB*width);
				}
			}
			// Negative offsets center a smaller image. For example, shortSide 480 and width 300 give
			// scrollX -90.
			if (width<shortSide) {
				double padding = shortSide-width;
				MarkerMagic.scrollX = (int)-(padding)/2;
			}
			if (height<longSide) {
				double padding = longSide-height;
				MarkerMagic.scrollY = (int)-(padding)/2;
			}
			Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, width, height, false);

			// The input is recycled after scaling, so callers must not draw it again, unless
			// createScaledBitmap handed back the input itself (same size).
			if (scaledImage != bitmap) bitmap.recycle();
			bitmap = null;
			if (scaledImage!=null) finalImage = scaledImage;
		}
		return finalImage;
	}

	/**
	 * Load large image using decode under sampling technique
	 * @param uri Source image's URI
	 * @param c Current context for using content resolver
	 * @return Downsampled bitmap of image, or null if anything goes wrong
	 */
	public static Bitmap decodeSampled(Uri uri,Context c){
		Bitmap originalImage = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, and
		// returns no bitmap.
		options.inJustDecodeBounds = true;
		try {
			InputStream bounds = c.getContentResolver().openInputStream(uri);
			originalImage = BitmapFactory.decodeStream(     bounds,null, options);
			bounds.close();
			int sampleSize=1;
			int height = options.outHeight;
			int width = options.outWidth;
			final int w = MarkerMagic.shortSide;
			final int h = MarkerMagic.longSide;
			// Halves while the halved sides still cover both targets, so sampleSize stays a power
			// of two. With shortSide 480 and longSide 800, a 3200x2400 source stops at 2.
			while ( ((width <= height) || (width/2 >= w)) && (height/2 >= h) && (width/2 >= h) && (height/2 >= w) ){
				width /= 2;
				height /= 2;
				sampleSize *= 2;
			}
			options.inSampleSize = sampleSize;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		try {
			// The first pass used its own stream, so a new one is opened for the real decode.
			InputStream pixels = c.getContentResolver().openInputStream(uri);
			originalImage = BitmapFactory.decodeStream(     pixels,null, options);
			pixels.close();
		} catch (IOException e) {
			e.printStackTrace();
			originalImage=null;
		}
		return originalImage;
	}

	/**
	 * Load file details for image specified by an URI
	 * @param uri Source image's URI
	 * @param activity Current activity, for querying and managing cursor
	 *
	 */
	public static void readImageInfo(Uri uri,Activity activity){
		try {
			Cursor c  = activity.managedQuery(uri, null, null, null, null);
			if (c!=null) {
				int cursName 		 = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				int cursFormat 		 = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
				// ORIENTATION may be absent, giving -1, which is checked before reading.
				int cursOrientation  = c.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
				if (c.moveToFirst()){
					MarkerMagic.currentName = c.getString(cursName);
					// Only names longer than four characters are checked for the extension to
					// strip.
					if ((MarkerMagic.currentName!=null)&&(MarkerMagic.currentName.length()>4)){
						if ((MarkerMagic.currentName.substring( MarkerMagic.currentName.length()-4,  MarkerMagic.currentName.length())).equals(".png"))
							MarkerMagic.currentName = MarkerMagic.currentName.substring(0,  MarkerMagic.currentName.length()-4);
						else if ((MarkerMagic.currentName.substring( MarkerMagic.currentName.length()-5,  MarkerMagic.currentName.length())).equals(".jpeg"))
							MarkerMagic.currentName = MarkerMagic.currentName.substring(0,  MarkerMagic.currentName.length()-5);
					}
					String fileFormat = c.getString(cursFormat);
					// 0 marks PNG and 1 marks any other MIME type. A null type throws, and the
					// catch below handles it.
					if (fileFormat.equals("image/png")) MarkerMagic.currentFileFormat = 0;
						else
					MarkerMagic.currentFileFormat = 1;
					String orientation = "portrait";
					if (cursOrientation!=-1) {
						try {
							orientation = c.getString(cursOrientation);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Orientation is only updated in fullSize mode. Without an orientation column
					// it counts as "portrait" and maps to 0.
					if (MarkerMagic.fullSize) {
						if ((orientation!=null)&&(orientation.equals("portrait"))) MarkerMagic.currentOrientation = 0;
						else MarkerMagic.currentOrientation = 90;
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MarkerMagic.currentOrientation=0;
			MarkerMagic.currentFileFormat=0;
			MarkerMagic.currentName="";
		}
	}

	/**
	 * Test if imageID corresponds to a "Marker Magic" image
	 * @param imageUri URI of image
	 * @param activity Current activity, for querying and managing cursor
	 * @return true if the image's description is "MagicMarkerImage" or starts with "letter"
	 */
	@SuppressWarnings("deprecation")
	public static boolean isMarkerImage(Uri imageUri,Activity activity){
		try {
			Cursor cursor = activity.getContentResolver().query(imageUri, null, null, null, null);
			activity.startManagingCursor(cursor);
			// A missing column throws, and so does a null cursor. Both are caught and return
			// false.
			int      imageColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION);
			if (cursor.moveToFirst()) {
				// Any row with exactly "MagicMarkerImage", or a description starting with
				// "letter", counts as a marker image.
				do{
					String path = cursor.getString(imageColumnIndex);
					if ((path!=null)&&(path.equals("MagicMarkerImage"))) {
						return true;
					} else {
						if ((path!=null)&&(path.length()>=6)&&(path.substring(0, 6).equals("letter"))) {
							return true;
						}
					}

				}while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Save the board's image to a private local file
	 * @param activity Current activity, from which we are calling this method
	 * @param board View from where the image is saved
	 */
	public static void saveLatestImage(MarkerMagic activity,MyView board){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean alreadySaved = preferences.getBoolean("lastfilesaved",false);
		if (alreadySaved) return;
		SharedPreferences.Editor editor = preferences.edit();
		// The flag is cleared before writing, so a failed write leaves it false.
		editor.putBoolean("latestfilesaved",false);
		if (!board.getBoard().clearPending) {
			// A mutable copy lets the overlay be drawn in without changing backgroundBitmap.
			Bitmap bitmap = board.getBoard().backgroundBitmap.copy(Bitmap.Config.RGB_565, true);
			Canvas cc = new Canvas(bitmap);
			cc.drawBitmap(board.getBoard().overlayBitmap, 0, 0, null);
			try {
				// The PNG goes to app-private storage under the name "latestfilesaved".
				FileOutputStream out = activity.openFileOutput("latestfilesaved",Context.MODE_PRIVATE);
				if (bitmap!=null)bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				editor.putBoolean("latestfilesaved",true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// commit writes synchronously. An empty board still commits the flag as false.
		editor.commit();
	}

}
