/*
 * Produces cached thumbnail images for media files and deletes them again. createThumbnails always
 * attempts a small thumbnail in smallDirectory, and adds a large one in largeDirectory when that
 * directory and both large dimensions are set. Each file is named id_originalFileName, the same
 * name deleteThumbnails looks for. Each build reads the EXIF rotation, decodes a downsampled
 * bitmap with decodeSampled, then crops or scales it and writes it with saveBitmap. Success is
 * judged only by whether a non-empty file exists afterwards. maxSize, largeWidth, largeHeight and
 * largeDirectory are not assigned in this abstract class.
 */
package com.britenex.share.mod.media;

import static com.britenex.share.ShareApplication.debugMode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.britenex.share.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ThumbnailGenerator
{
	//Thumbnail = thumb
	public int CHOICE_ROTATE = 1;
	public int CHOICE_KEEP = 2;
	public int CHOICE_DEFAULT = 3;
	/**
	 * Read once in the constructor from the key_thumbnail_choice preference, defaulting to
	 * CHOICE_KEEP. Any stored value other than CHOICE_ROTATE or CHOICE_KEEP selects the default
	 * crop branch in cropBitmap.
	 */
	private int thumbnailChoice;
	/**
	 * Length that most crop branches scale the selection's short side to. Zero means
	 * createSmallThumb derives the length from the display size.
	 */
	protected float maxSize;
	/**
	 * Bounding box for the large thumbnail; both sides must be positive for createThumbnails to
	 * build one.
	 */
	protected float largeWidth, largeHeight;
	protected String smallDirectory;
	protected String largeDirectory;
	/**
	 * Static, so each new instance replaces the Display used by every instance.
	 */
	protected static Display display;

	
	/**
	 * Needs a Context for the window service and the default preferences. largeDirectory stays
	 * null here, so large thumbnails are skipped until it is assigned.
	 */
	public ThumbnailGenerator(final Context context,
			final String cacheDirectoryOuter)
	{		
		//display is shared by all instances
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		
		smallDirectory = cacheDirectoryOuter;
		
		final SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		thumbnailChoice = preferences.getInt("key_thumbnail_choice", CHOICE_KEEP);//Keep
	}
	
	/**
	 * Returns true only when the path is non-empty, names a regular file rather than a directory,
	 * and the delete succeeds. Otherwise it returns false and touches nothing.
	 */
	public static boolean deleteFile (final String outer)
	{
		boolean success = false;
		
		if (outer != null && outer.length() > 0)
		{
			final File toDelete = new File(outer);
			if (toDelete != null && toDelete.isFile())
			{
				success = toDelete.delete();
			}
		}
		return success;
	}
	
	/**
	 * Returns how many thumbnail files were removed, from 0 to 2, using the same id_name scheme as
	 * the create methods, so both must change together. Only the file name of fullPath matters:
	 * /sdcard/a/b.jpg with id 7 removes 7_b.jpg from each directory.
	 */
	public int deleteThumbnails (final String fullPath, long id)
	{
		int result = 0;

		if (fullPath != null && fullPath.length() > 0)
		{
			final File original = new File(fullPath);
			
			final File toDeleteSmall = new File(smallDirectory, id+"_"+original.getName());
			if (toDeleteSmall != null && toDeleteSmall.isFile())
			{
				result += (toDeleteSmall.delete() ? 1 : 0);
			}
	
			if (largeDirectory != null && largeDirectory.length() > 0)
			{
				final File toDeleteLarge = new File(largeDirectory, id+"_"+original.getName());
				if (toDeleteLarge != null && toDeleteLarge.isFile())
				{
					result += (toDeleteLarge.delete() ? 1 : 0);
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads only the image header, without allocating pixels, and returns {width, height}. An
	 * IOException leaves {0, 0}.
	 */
	public static int[] readImageSize (final File sourceFile)
	{
		int[]sizeData = new int[2];
		try
		{
			final Options options = new Options();
			options.inJustDecodeBounds = true;
	      FileInputStream inputStream = new FileInputStream(sourceFile);
			BitmapFactory.decodeStream(inputStream, null, options);
		  sizeData[0] = options.outWidth;
		  sizeData[1] = options.outHeight;
			inputStream.close();
		}
		catch(IOException e){}
		return sizeData;
	}
	
	/**
	 * A bounds-only pass reads the size, then the sample size grows by one while halving once more
	 * would still keep both sides at least maxSize. E.g. 4000x3000 with maxSize 800: at 1, 2000
	 * and 1500 are both >= 800, so it becomes 2; at 2, 750 < 800 stops it. Returns null on an
	 * IOException or undecodable data.
	 */
	public static Bitmap decodeSampled (final File sourceFile, int maxSize)
	{
		if (debugMode) Log.e("AbsMultimedia", "decodeFile: maxSize: "+maxSize);
		Bitmap bitmap = null;
		try
		{
			final Options options = new Options();
			options.inJustDecodeBounds = true;
	      FileInputStream inputStream = new FileInputStream(sourceFile);
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			inputStream = null;

	    int inSampleSize = 1;
	    while (options.outWidth / inSampleSize / 2 >= maxSize &&
	    			 options.outHeight / inSampleSize / 2 >= maxSize)
	    {
	    	inSampleSize++;
	    }
	    
			final Options options2 = new Options();
			options2.inSampleSize = inSampleSize;
	    // A new stream is needed because the bounds pass consumed the first one.
	    inputStream = new FileInputStream(sourceFile);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options2);
			inputStream.close();
			
			if (debugMode) Log.e("AbsMultimedia", "decodeFile: final inSampleSize: " + inSampleSize);
		}
		catch(IOException e){}
		
			
		return (bitmap);
	}

	/**
	 * Returns the number of thumbnails newly written, from 0 to 2; thumbnails that already exist
	 * count as 0. Synchronized like the other create methods and saveBitmap, so one instance
	 * builds one thumbnail at a time.
	 */
	public synchronized int createThumbnails (final String fullPath, long id)
	{
		int result = 0;
		
		result += createSmallThumb (fullPath, id);
		
		if (largeDirectory != null && largeDirectory.length() > 0 &&
				largeHeight > 0 && largeWidth > 0)
		{
			result += createLargeThumb (fullPath, id);
		}
	
		return result;
	}
	
	/**
	 * Returns 1 only for a newly written non-empty file, and 0 when the thumbnail exists or any
	 * step fails. EXIF is read first so the crop can apply the photo's rotation. If ExifInterface
	 * throws, the rotation stays 0.
	 */
	public synchronized int createSmallThumb (final String fullPath, long id)
	{
		float rotation = 0;
		try
		{
			final ExifInterface exif = new ExifInterface(fullPath);
			String orientation=exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			final int rotationCode = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							
			rotation = exifToDegrees(rotationCode);
		
			if (debugMode) Log.e("AbsMultimedia", "Orientation:"+orientation+", rotation: "+rotation);
		} 
		catch (IOException e){}

		final File original = new File(fullPath);

		File thumbnail = new File(smallDirectory, id+"_"+original.getName());
		
		//clear 0 sized file if any
		if (thumbnail != null && thumbnail.isFile() && thumbnail.length() == 0)
		{
			FileUtils.deleteFile(thumbnail);
		}
		
		if (thumbnail != null && thumbnail.isFile())
		{
			if (debugMode) Log.e("AbsMultimedia", "Creating small thumb: already exist");
			return 0;
		}

		float baseSize;
		
		// With maxSize zero the base is 0.8 times the display's shorter side: a 1080x1920 display
		// gives 0.4*1080 = 432, doubled to 864.
		if (maxSize == 0)
		{
			baseSize = 0.4f * Math.min(display.getWidth(), display.getHeight());
			baseSize *= 2;
		}
		else
		{
			baseSize = maxSize;
		}
		
		
		// Sampling against baseSize keeps both decoded sides at or above baseSize whenever the
		// source is that large.
		Bitmap original2 = decodeSampled(original, (int) baseSize);
		
		if (original2 != null)
		{
			// cropBitmap and saveBitmap each recycle the bitmap passed to them, so neither bitmap
			// is usable after these calls.
			Bitmap resized = cropBitmap (original2, rotation, baseSize);
			original2.recycle();
			
			saveBitmap (resized, thumbnail.getAbsolutePath());
			resized.recycle();
			
			// The result is judged by the file on disk because saveBitmap swallows its I/O errors.
			// An empty file is removed so the next call retries.
			if (thumbnail != null && thumbnail.isFile())
			{
				if (thumbnail.length() > 0)
				{
					if (debugMode) Log.e("AbsMultimedia", "Created small thumb:");
					return 1;
				}
				else
				{
					FileUtils.deleteFile(thumbnail);
					if (debugMode) Log.e("AbsMultimedia", "Failed to create small thumb: zero size");
					return 0;
				}
			}
			else
			{
				if (debugMode) Log.e("AbsMultimedia", "Failed to create small thumb: No file");
			}
		}
		else
		{
			if (debugMode) Log.e("AbsMultimedia", "Failed to create small thumb: Decode error");
		}
		return 0;
	}
	
	/**
	 * Works like createSmallThumb but against largeDirectory, and fits the image inside largeWidth
	 * x largeHeight instead of cropping it. Returns 1 for a newly written non-empty file, else 0.
	 */
	public synchronized int createLargeThumb (final String fullPath, long id)
	{
		float rotation = 0;
		try
		{
			final ExifInterface exif = new ExifInterface(fullPath);
			String orientation=exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			final int rotationCode = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							
			rotation = exifToDegrees(rotationCode);
		
			if (debugMode) Log.e("AbsMultimedia", "Orientation:"+orientation+", rotation: "+rotation);
		} 
		catch (IOException e){}

		final File original = new File(fullPath);

		File thumbnail = new File(largeDirectory, id+"_"+original.getName());
		
		//clear 0 sized file if any
		if (thumbnail != null && thumbnail.isFile() && thumbnail.length() == 0)
		{
			FileUtils.deleteFile(thumbnail);
		}
		
		if (thumbnail != null && thumbnail.isFile())
		{
			if (debugMode) Log.e("AbsMultimedia", "Creating large thumb: already exist");
			return 0;
		}

		Bitmap original2 = null;
		
		// Sampled against the larger bound, so both decoded sides stay at least that long when the
		// source is big enough.
		original2 = decodeSampled(original, (int) Math.max(largeWidth, largeHeight));
		
		if (original2 != null)
		{
			// When the decoded bitmap already fits the box, FileUtils.copyFile copies the original
			// file instead of encoding the bitmap, so the computed rotation is not used on this
			// path.
			if (original2.getWidth() <= largeWidth &&
					original2.getHeight() <= largeHeight)
			{
	    	FileUtils.copyFile(original, thumbnail);
	    	original2.recycle();
			}
			else
			{
				Bitmap resized = scaleBitmap (largeWidth, largeHeight,
						original2, rotation);
				original2.recycle();
				
				saveBitmap (resized, thumbnail.getAbsolutePath());
				resized.recycle();
			}
			
			if (thumbnail != null && thumbnail.isFile())
			{
				if (thumbnail.length() > 0)
				{
					if (debugMode) Log.e("AbsMultimedia", "Created large thumb:");
					return 1;
				}
				else
				{
					FileUtils.deleteFile(thumbnail);
					if (debugMode) Log.e("AbsMultimedia", "Failed to create large thumb: zero size");
					return 0;
				}
			}
			else
			{
				if (debugMode) Log.e("AbsMultimedia", "Failed to create large thumb: No file");
			}
		}
		else
		{
			if (debugMode) Log.e("AbsMultimedia", "Failed to create large thumb: Decode error");
		}
		return 0;
	}

	//Saves the bitmap to the given path, as PNG for ".png" paths and JPEG otherwise
	public synchronized void saveBitmap (Bitmap toSave, final String toFilepath)
	{

		final File toFile = new File(toFilepath);
	
	  try
	  {
	  	final FileOutputStream outStream = new FileOutputStream(toFile);
	  	final BufferedOutputStream bufferedStream = new BufferedOutputStream(outStream,4096);
	  		
	    // The text after the last dot picks the format regardless of case, so thumb.PNG is written
	    // as PNG. A path with no dot compares the whole path and normally gets JPEG.
	    if (toFilepath.substring(toFilepath.lastIndexOf(".")+1).toLowerCase().equals("png"))
	    {
	    	toSave.compress(Bitmap.CompressFormat.PNG,90,bufferedStream);
	    }
	    else
	    {
	    	toSave.compress(Bitmap.CompressFormat.JPEG,90,bufferedStream);
	    }
	    // Recycled right after compressing, so callers must not use the bitmap afterwards. An
	    // IOException leaves a partial or missing file, which callers detect by checking the file.
	    toSave.recycle();
	    toSave = null;
	    System.gc();
	    bufferedStream.flush();
	    bufferedStream.close();
	    outStream.close();
	  }
	  catch (IOException e){}
	  	
	}
	
	/**
	 * Maps the three pure-rotation EXIF codes to degrees. Every other code, including normal,
	 * undefined and the flip or transpose codes, gives 0.
	 */
	public static float exifToDegrees(int exifOrientation) {        
    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }            
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }             
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }             
    return 0;            
	}
	
	/**
	 * Fits original inside trgtWidth x trgtHeight with the rotation applied, keeping the aspect
	 * ratio, and recycles original. For 90 and 270 degrees the target sides are swapped first,
	 * because the unrotated width becomes the final height. E.g. 2000x1500 at 90 into 1280x720:
	 * the target becomes 720x1280, scale = min(0.36, 0.853) = 0.36, giving 720x540, which rotates
	 * to 540x720.
	 */
	public Bitmap scaleBitmap (float trgtWidth,
				float trgtHeight, Bitmap original, float rotation)
	{
		Bitmap bitmap;
		
		Matrix matrix = new Matrix();
		
    if (rotation != 0)
    {
    	matrix.preRotate(rotation);
    	if (debugMode) Log.e("AbsMultimedia", "rotation "+rotation);
    }
    
    final int originalWidth = original.getWidth();
    final int originalHeight = original.getHeight();
    
    if (rotation == 90 || rotation == 270 || rotation == -90)
    {
    	float temp = trgtWidth;
    	trgtWidth = trgtHeight;
    	trgtHeight = temp;
    }
    
		if (debugMode) Log.e("AbsMultimedia", "Orig: w/h. " + originalWidth + "," + originalHeight);
		if (debugMode) Log.e("AbsMultimedia", "Trgt: w/h. " + trgtWidth + "," + trgtHeight);
		
		if (originalWidth > trgtWidth || originalHeight > trgtHeight)
		{
	    final float scaleX = trgtWidth / originalWidth;
	    final float scaleY = trgtHeight / originalHeight;
	    final float scale = Math.min(scaleX, scaleY);
	    
	    matrix.postScale(scale, scale);
	    
			bitmap = Bitmap.createBitmap(original,0,0,originalWidth, originalHeight,
					matrix, true);
			
			if (debugMode) Log.e("AbsMultimedia", "Trgt: scale: " + scaleX + "," + scaleY + " + " + scale);
		}
		else
		{
			// A bitmap already within the target is copied unchanged, so the rotation matrix is
			// not applied on this path.
			bitmap = original.copy(original.getConfig(), true);
		}
	
		if (debugMode) Log.e("AbsMultimedia", "Trgt: Actual: " + bitmap.getWidth() + "," + bitmap.getHeight());
		
		// original is recycled on both paths, which is why the else branch returns a copy rather
		// than original itself.
		original.recycle();
		original = null;
		System.gc();
		
		return bitmap;

	}
	
	/**
	 * Cuts a centered 3:2 or 2:3 rectangle from original, scales it so its short side becomes
	 * baseSize in most branches, and applies a rotation chosen by thumbnailChoice and the EXIF
	 * angle. It recycles original. Each branch keeps the rectangle inside the bitmap, so the
	 * centered start point is never negative.
	 */
	public Bitmap cropBitmap (Bitmap original, float rotation, float baseSize)
	{
		Bitmap bitmap;
		
    final int originalWidth = original.getWidth();
    final int originalHeight = original.getHeight();
		
    Matrix matrix = new Matrix();
		int selectionWidth = originalWidth;
		int selectionHeight = originalHeight;
		float scale = 1;
		
		
		if (debugMode) Log.e("AbsMultimedia", "Orig: w,h. " + originalWidth + "," + originalHeight);
		if (debugMode) Log.e("AbsMultimedia", "Trgt: type:" + thumbnailChoice);
		if (debugMode) Log.e("AbsMultimedia", "Trgt: baseSize. " + baseSize);
	    
		// Portraits are turned -90 degrees so the thumbnail comes out landscape; this branch
		// ignores the EXIF angle.
		if (thumbnailChoice == CHOICE_ROTATE)
		{
			if (originalWidth < originalHeight)
			{
				// If the image is taller than 2:3, the full width is kept and the height trimmed;
				// otherwise the full height is kept and the width trimmed. E.g. 2000x4000 gives
				// 2000x3000, and 3000x4000 gives 2666x4000.
				if (((float) originalHeight / originalWidth) > 1.5)
				{
					selectionWidth = originalWidth;
					selectionHeight = selectionWidth * 3 / 2;
				}
				else
				{
					selectionHeight = originalHeight;
					selectionWidth = selectionHeight * 2 / 3;
				}
		    matrix.postRotate(-90);
		    scale = ((float) baseSize) / selectionWidth;
			}
			else
			{
				if (((float) originalWidth / originalHeight) > 1.5)
				{
					selectionHeight = originalHeight;
					selectionWidth = selectionHeight * 3 / 2;
				}
				else
				{
					selectionWidth = originalWidth;
					selectionHeight = selectionWidth * 2 / 3;
				}
		    scale = ((float) baseSize) / selectionHeight;
			}
		}
		else if (thumbnailChoice == CHOICE_KEEP)
		{
			// Same selections as CHOICE_ROTATE, but portraits stay upright and only landscape or
			// square images get the EXIF rotation.
			if (originalWidth < originalHeight)
			{
				if (((float) originalHeight / originalWidth) > 1.5)
				{
					selectionWidth = originalWidth;
					selectionHeight = selectionWidth * 3 / 2;
				}
				else
				{
					selectionHeight = originalHeight;
					selectionWidth = selectionHeight * 2 / 3;
				}
		    scale = ((float) baseSize) / selectionWidth;
			}
			else
			{
				// E.g. 4000x3000 (ratio 1.33) keeps the width: 4000x2666 starting at y = 1500 -
				// 1333 = 167. With baseSize 864 the scale is 864/2666, about 0.324, giving roughly
				// 1296x864.
				if (((float) originalWidth / originalHeight) > 1.5)
				{
					selectionHeight = originalHeight;
					selectionWidth = selectionHeight * 3 / 2;
				}
				else
				{
					selectionWidth = originalWidth;
					selectionHeight = selectionWidth * 2 / 3;
				}
		    scale = ((float) baseSize) / selectionHeight;
		    if (rotation != 0)
		    {
		    	matrix.postRotate(rotation);
		    }
			}
		}
		else
		{//DEFAULT
			// Portraits take a full-width 3:2 strip from the middle and are not scaled. Rotated
			// landscapes take a full-height 2:3 strip turned 90 degrees. All others take 90% of
			// the limiting side.
			if (originalWidth < originalHeight)
			{
				selectionWidth = originalWidth;
				selectionHeight = selectionWidth * 2 / 3;
				scale = 1;
			}
			else if (rotation != 0)
			{
		    selectionHeight = originalHeight;
		    selectionWidth = selectionHeight * 2 / 3;
		    matrix.postRotate(90);
		    scale = ((float) baseSize) / selectionWidth;
			}
			else
			{
				if (((float) originalWidth / originalHeight) > 1.5)
				{
					// E.g. 4000x2000 (ratio 2): height 1800, width 2700, scale baseSize/1800.
					selectionHeight = (int) (originalHeight * 0.9f);
					selectionWidth = selectionHeight * 3 / 2;
				}
				else
				{
					selectionWidth = (int) (originalWidth * 0.9f);
					selectionHeight = selectionWidth * 2 / 3;
				}
		    scale = ((float) baseSize) / selectionHeight;
			}
		}
		int selectionStartingPointX = originalWidth/2 - selectionWidth/2;
		int selectionStartingPointY = originalHeight/2 - selectionHeight/2;

    // The scale is posted after any rotation, and createBitmap applies the matrix to the selected
    // region only, with filtering.
    matrix.postScale(scale, scale);
    
		bitmap = Bitmap.createBitmap(original, selectionStartingPointX, selectionStartingPointY,
										  selectionWidth, selectionHeight,
				matrix, true);
		
		if (debugMode) Log.e("AbsMultimedia", "Trgt: w/h. " + selectionWidth + "," + selectionHeight);
		if (debugMode) Log.e("AbsMultimedia", "Trgt: Actual: " + bitmap.getWidth() + "," + bitmap.getHeight());
		
		// original is recycled here, so callers must not touch it after this call.
		original.recycle();
		original = null;
		System.gc();
		
		return bitmap;
	}
	
	/**
	 * Prepares a MediaPlayer synchronously on the file to read its duration in milliseconds.
	 * Returns -1 when the path is rejected or preparation fails, and the finally block releases
	 * the player in every case.
	 */
	public static int getVideoDuration (final String fullPath)
	{
		int result = -1;
		MediaPlayer mPlayer = new MediaPlayer();
		try
		{
			mPlayer.setDataSource(fullPath);
			mPlayer.prepare();
			result = mPlayer.getDuration();
		} catch (IllegalArgumentException e)
		{
		} catch (IOException e) {}
		finally
		{
			mPlayer.release();
		}
		return result;
	}

}
