/*
 * Bitmap utilities: cropping and scaling to a size, rendering text into a tight image, trimming
 * transparent edges and saving as JPEG. Fit always recycles its input, and CropEmptyPixels
 * recycles its input whenever it returns a different bitmap, so callers must only keep what is
 * returned.
 */
package andrei.brusentcov.common.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelpers {

	public static Bitmap Fit(Bitmap b, int w, int h){
		int srcWidth = b.getWidth();
		int srcHeight = b.getHeight();

		double trgAspectRatio = (double)w / h;

		int targetWidth = srcWidth;
		// The source keeps its full width and takes the height matching w:h; when that is too
		// tall, height is capped and width shrinks instead. For a 1000x500 source and a 200x200
		// target, height would be 1000, so the region becomes 500x500.
		int targetHeight = (int)(srcWidth / trgAspectRatio);

		//пытаемся резать по ширине
		if (targetHeight >= srcHeight) {
			targetHeight = srcHeight;
			targetWidth = (int)(srcHeight * trgAspectRatio);
		}

		//делаем выходную битмапу
		Bitmap target = Bitmap.createBitmap(w, h, b.getConfig());

		// The kept region is anchored at the top-left corner, so anything right of it or below it
		// is dropped before scaling to w x h.
		Rect srcRect = new Rect(0, 0, targetWidth, targetHeight);
		Rect trgRect = new Rect(0, 0, w, h);

		//  drawBitmap resamples the bitmap while drawing...
		Canvas c = new Canvas(target);
		Paint p = new Paint();
		c.drawBitmap(b, srcRect, trgRect, p);
		
		b.recycle();
		
		return target;
	}
	
	public static Bitmap drawTextToBitmap(Context gContext, String gText, int pixelSize) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;

		// prepare canvas
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 0, 0));
		// text size in pixels
		paint.setTextSize((int) (pixelSize * scale));


		Rect bounds = new Rect();
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		// The padding of pixelSize on each side is empty margin that CropEmptyPixels trims
		// afterwards.
		int width = bounds.width() + 2 * pixelSize;
		int height =  bounds.height() + 2 * pixelSize;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Subtracting bounds.top, which is negative above the baseline, puts the top of the glyphs
		// pixelSize / 4 below the top edge.
		canvas.drawText(gText, pixelSize / 4, -bounds.top + pixelSize / 4, paint);
		return CropEmptyPixels(bitmap);
	}
	
	public static Bitmap CropEmptyPixels(Bitmap bmp) {
		int imgHeight = bmp.getHeight(); 
		int imgWidth  = bmp.getWidth();
		
		int smallX=0, largeX=imgWidth, smallY=0, largeY=imgHeight;
		int[] pixels = new int[imgWidth];
		
		boolean breakYTop=false, breakYBottom=false;
		
		
		for (int y = 0; y < imgHeight; y++) {
			bmp.getPixels(pixels, 0, imgWidth, 0, y, imgWidth, 1);
			 breakYTop=true;
			 
			for (int pixel : pixels) {
				if (!breakYTop) break;
				if (pixel == Color.TRANSPARENT) continue;
					breakYTop = false;
				}
			// A bound moves past the current row only when it sits on it, so it follows one
			// unbroken run of transparent rows from the edge.
			if (breakYTop && smallY==y) smallY = y+1;
		}
		
		
		//закончили проверку верха картинки
		//начинаем проверку низа
		pixels= new int[imgWidth];
		for (int y = imgHeight-1; y !=0 ; y--) {
			for (int i = 0; i < pixels.length; i++) 
				pixels[i]= bmp.getPixel(i, y);
			 breakYBottom=true;
			
			for (int pixel : pixels) {
				if (!breakYBottom) break;
				if (pixel == Color.TRANSPARENT) continue;
				breakYBottom = false;
				}
			// largeY is one past the last kept row: with 10 rows where rows 9 and 8 are
			// transparent, it steps from 10 to 9 to 8 and then stops at a visible row.
			if (breakYBottom && largeY==y+1) largeY = y;
		}
		
			
		boolean breakXStart=false, breakXEnd=false;
		
		
		pixels= new int[imgHeight];
		for (int x = 0; x < imgWidth; x++) {
			for (int i = 0; i < pixels.length; i++) 
				pixels[i]= bmp.getPixel(x, i);
			 breakXStart=true;
			 
			for (int pixel : pixels) {
				if (!breakXStart) break;
				if (pixel == Color.TRANSPARENT) continue;
					breakXStart = false;
				}
			// smallX, and largeX below, skip edge runs of transparent columns the same way the row
			// bounds do.
			if (breakXStart && smallX==x) smallX = x+1;
		}
		
		//закончили проверку лева картинки
		//начинаем проверку права
		pixels= new int[imgHeight];
		for (int x = imgWidth-1; x !=0 ; x--) {
			for (int i = 0; i < pixels.length; i++) 
				pixels[i]= bmp.getPixel(x, i);
			 breakXEnd=true;
			for (int pixel : pixels) {
				if (!breakXEnd) break;
				if (pixel == Color.TRANSPARENT) continue;
				breakXEnd = false;
				}
			if (breakXEnd && largeX==x+1) largeX = x;
		}
		
		
		
		// a fully transparent picture has nothing to keep, so it stays as it is
		if (smallX >= largeX || smallY >= largeY)
			return bmp;
		//обрезаем картинку
		Bitmap newBitmap = Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY);
        // createBitmap may return the source itself when the crop covers all of it, and recycling
        // it then would break the result.
        if (newBitmap != bmp){
        	bmp.recycle();
        }
		return newBitmap;
	
	}
	
	
	public static void Save(File f, Bitmap bmp) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// JPEG keeps no alpha channel; failures are only printed, and the stream is closed in
			// any case.
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
