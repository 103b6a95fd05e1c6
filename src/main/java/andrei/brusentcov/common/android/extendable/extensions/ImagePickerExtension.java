/*
 * Lets an activity pick an image from the gallery and receive it as a decoded Bitmap. PpickImage
 * starts a pick intent through the host activity with REQ_CODE_PICK_IMAGE. When onActivityResult
 * later arrives with that code and RESULT_OK, the chosen URI is opened through the content
 * resolver and decoded. The result is then passed to the IBitmapSelected callback.
 */
package andrei.brusentcov.common.android.extendable.extensions;

import andrei.brusentcov.common.android.extendable.Extension;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import java.io.IOException;
import java.io.InputStream;

public class ImagePickerExtension extends Extension {

	public static interface IBitmapSelected {
		void OnBitmapSelected(Bitmap result);
	}

	final IBitmapSelected bitmapSelected;

	public final Activity Host;

	public static final int REQ_CODE_PICK_IMAGE = 92061042;
	
	public ImagePickerExtension(Activity host, IBitmapSelected resultHolder) {
		Host = host;
		bitmapSelected = resultHolder;
	}

	public void PpickImage() {
		Intent startIntent = new Intent(Intent.ACTION_PICK);
		startIntent.setType("image/*");
		Host.startActivityForResult(startIntent, REQ_CODE_PICK_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks leave the callback uncalled.
		if (requestCode == REQ_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {

			Uri selectedImageUri = data.getData();
			String[] filePathColumn = { MediaColumns.DATA,
					MediaColumns.DISPLAY_NAME };
			Cursor cursor = Host.getContentResolver().query(selectedImageUri,
					filePathColumn, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			Bitmap imageBitmap = null;
			// An IOException is only logged; the bitmap stays null and nothing is delivered.
			try {
				InputStream imageStream = Host.getContentResolver().openInputStream(selectedImageUri);
				imageBitmap = BitmapFactory.decodeStream(imageStream);
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (cursor != null)
				cursor.close();
			// decodeStream returns null for data it cannot decode, so such picks are dropped here
			// too.
			if (imageBitmap != null)
				bitmapSelected.OnBitmapSelected(imageBitmap);
		}
	}

}
