package com.zenbenia.zenbenia.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

   /**
    * Base64.DEFAULT matches the flag used by encodeBase64, so its output decodes here.
    */
   public static Bitmap decodeBase64Bitmap( String base64String, int reqWidth, int reqHeight ) {
      byte[] imgByteArray = Base64.decode( base64String, Base64.DEFAULT );
      return decodeSampledByteArray( imgByteArray, 0, imgByteArray.length, reqWidth, reqHeight );
   }

   /**
    * Compresses as JPEG at quality 60, so any alpha is lost. Returns an empty string if
    * compression throws.
    */
   public static String encodeBase64( Bitmap bitmap ) {
      byte[] imageData = null;
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         bitmap.compress( Bitmap.CompressFormat.JPEG, 60, baos );
         imageData = baos.toByteArray();
      } catch ( Exception e ) {
         e.printStackTrace();
      }

      if ( imageData != null ) {
         return Base64.encodeToString( imageData, Base64.DEFAULT );
      }

      return "";
   }

   /**
    * General method for decoding a file to bitmap.  Does not rotate.
    *
    * @param path      File path
    * @param reqWidth  Desired width of sampled image on screen
    * @param reqHeight Desired height of sampled image on screen
    * @return Bitmap sampled
    */
   private static Bitmap decodeFileSampled( String path, int reqWidth, int reqHeight ) {
      // The first pass reads only the dimensions and the second decodes pixels with the computed
      // sample size. inJustDecodeBounds must be reset before the second pass.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile( path, options );

      options.inSampleSize = calculateInSampleSize( options, reqWidth, reqHeight );
      options.inJustDecodeBounds = false;

      return BitmapFactory.decodeFile( path, options );
   }

   /**
    * Crops the bitmap to a centered square.
    */
   public static Bitmap cropToSquare( Bitmap bitmapIn ) {

      int w1 = bitmapIn.getWidth();
      int h1 = bitmapIn.getHeight();

      // side is the shorter edge. Example: 400x300 gives side 300, cropW 50 and cropH 0, keeping
      // the middle 300x300.
      int side = w1;
      if ( h1 > w1 ) {
         side = w1;
      } else {
         side = h1;
      }

      int newWidth = side;
      int newHeight = side;

      int cropW = ( w1 - side );
      int cropH = ( h1 - newHeight );

      cropW /= 2;
      cropH /= 2;

      cropW = cropW < 0 ? 0 : cropW;
      cropH = cropH < 0 ? 0 : cropH;

      return Bitmap.createBitmap( bitmapIn, cropW, cropH, newWidth, newHeight );
   }

   /**
    * Detect the orientation of the image and rotate as necessary.
    */
   public static Bitmap decodeFileOriented( String path, int reqWidth, int reqHeight ) {
      // EXIF is read before decoding. Rotation is applied to the already sampled bitmap, and 0
      // degrees returns it unchanged.
      int degrees = readExifOrientation( path );
      Bitmap bitmap = decodeFileSampled( path, reqWidth, reqHeight );
      return degrees > 0 ? rotateBitmap( bitmap, degrees ) : bitmap;
   }

   /**
    * Using the ExifInterface, inspect image for proper orientation
    */
   private static int readExifOrientation( String src ) {
      // Stays 0 degrees when the tag is absent (default 1) or the file cannot be read.
      int degrees = 0;
      try {
         android.support.media.ExifInterface exifInterface = new android.support.media.ExifInterface( src );
         final int orientation = exifInterface.getAttributeInt( "Orientation", 1 );

         degrees = orientationToDegrees( orientation );
      } catch ( IOException ioe ) {
         ioe.printStackTrace();
      }

      return degrees;
   }

   private static Bitmap rotateBitmap( Bitmap src, int degrees ) {
      Matrix matrix = new Matrix();
      matrix.postRotate( degrees );

      // Filtering smooths the rotated pixels. Width and height swap for 90 and 270 degrees.
      return Bitmap.createBitmap( src, 0, 0, src.getWidth(), src.getHeight(), matrix, true );
   }

   public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight ) {

      // Raw height and width of image
      final int height = options.outHeight;
      final int width = options.outWidth;
      // Example: a 2000x1500 image with 500x500 requested has halves 1000x750. After one doubling,
      // 750/2=375 is below 500, so the result is 2 and the image decodes to 1000x750. The result
      // is always a power of two, at least 1.
      int inSampleSize = 1;

      if ( height > reqHeight || width > reqWidth ) {

         final int halfHeight = height / 2;
         final int halfWidth = width / 2;

         // Calculate the largest inSampleSize value that is a power of 2 and keeps both
         // height and width larger than the requested height and width.
         while ( ( halfHeight / inSampleSize ) >= reqHeight
               && ( halfWidth / inSampleSize ) >= reqWidth ) {
            inSampleSize *= 2;
         }
      }

      return inSampleSize;
   }

   public static Bitmap decodeSampledByteArray( byte[] imgByteArray, int offset, int length, int reqWidth, int reqHeight ) {

      // First decode with inJustDecodeBounds=true to check dimensions
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray( imgByteArray, offset, length, options );

      // Calculate inSampleSize
      options.inSampleSize = calculateInSampleSize( options, reqWidth, reqHeight );

      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeByteArray( imgByteArray, offset, length, options );
   }

   private static int orientationToDegrees( int orientation ) {

      // EXIF orientations 6, 3 and 8 map to clockwise rotations. Every other value, including the
      // mirrored ones, yields 0.
      if ( orientation == 6 ) {
         return 90;
      } else if ( orientation == 3 ) {
         return 180;
      } else if ( orientation == 8 ) {
         return 270;
      }

      return 0;
   }
}
