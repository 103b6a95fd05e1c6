package andrei.brusentcov.common.android.maybe;

import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TextHelper {
	
	/**
	 * Empty text gives 0. If the text is already too wide at size 10, 10 is returned. The size
	 * never grows past maxTextSize.
	 */
	public static float GetTextFontToFitSize(String txt, int width, int maxTextSize) {
		
		if(txt.length() == 0)
			return 0;
		
		Paint textPaint = new Paint();
		
		float fontSize = 10;
		boolean tooWide = false;

		// grow the font until the text no longer fits into the width
		while(!tooWide && fontSize <= maxTextSize) {
			textPaint.setTextSize(fontSize);

			Rect bounds = new Rect();
			textPaint.getTextBounds(txt, 0, txt.length(), bounds);

			tooWide = bounds.width() > width;
			fontSize += 0.7f;
		}

		// This is the last size that fits. If 10, 10.7 and 11.4 fit and 12.1 does not, it returns
		// 11.4, capped at maxTextSize.
		float result = tooWide ? Math.max(10, fontSize - 1.4f) : fontSize - 0.7f;

		return result > maxTextSize ? maxTextSize : result;
	}

	public static int GetTextLength(float size, String txt) {
		

		Paint textPaint = new Paint();


		textPaint.setTextSize(size);

		Rect bounds = new Rect();
		textPaint.getTextBounds(txt, 0, txt.length(), bounds);

		return bounds.width();
	}

	/**
	 * Decodes as UTF-8 one char at a time and leaves the stream open for the caller. IOException
	 * is rethrown unchecked.
	 */
	public static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder(512);
		try {
			Reader r = new InputStreamReader(is, "UTF-8");
			int c = 0;
			while (c != -1) {
				c = r.read();
				if (c != -1)
					sb.append((char) c);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
