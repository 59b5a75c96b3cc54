/*
 * Picker for a new drawing's background. Each button shows a thumbnail loaded from the theme
 * directory on external storage, and its listener reports a background number to the
 * BackgroundChoiceListener, then closes the dialog. The listener field is package-visible so those
 * listener classes can reach it.
 */
package com.cloud.markermagic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;

import java.io.File;

public final class NewImageDialog extends Dialog {
	private Context context;

	BackgroundChoiceListener listener;

	public NewImageDialog(Context context, BackgroundChoiceListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView adds content, or Android throws
		// an exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		File sd = Environment.getExternalStorageDirectory();
		// Thumbnails are read from absolute file paths, not app resources, so they come from
		// whatever the theme directory holds.
		String path = sd.getAbsolutePath() + MarkerMagic.themeDirectory;
		setContentView(R.layout.newimagedialog);
		Button buttonBlank = (Button) findViewById(R.id.buttonblank);
		// Drawable.createFromPath returns null when a file can't be read, and that leaves the
		// button without a background image.
		buttonBlank.setBackgroundDrawable(Drawable.createFromPath(path + "/background_0_thmb.png"));
		Button buttonImage1 = (Button) findViewById(R.id.buttonimg1);
		buttonImage1.setBackgroundDrawable(Drawable.createFromPath(path + "/background_1_thmb.png"));
		Button buttonImage2 = (Button) findViewById(R.id.buttonimg2);
		buttonImage2.setBackgroundDrawable(Drawable.createFromPath(path + "/background_2_thmb.png"));
		Button buttonImage3 = (Button) findViewById(R.id.buttonimg3);
		buttonImage3.setBackgroundDrawable(Drawable.createFromPath(path + "/background_3_thmb.png"));
		Button buttonImage4 = (Button) findViewById(R.id.buttonimg4);
		buttonImage4.setBackgroundDrawable(Drawable.createFromPath(path + "/background_4_thmb.png"));
		Button buttonImage5 = (Button) findViewById(R.id.buttonimg5);
		buttonImage5.setBackgroundDrawable(Drawable.createFromPath(path + "/background_5_thmb.png"));
		Button buttonImage6 = (Button) findViewById(R.id.buttonimg6);
		// The sixth and seventh buttons use thumbnails 7 and 9, and their listeners report 7 and
		// 9, so from here on button numbers and background numbers differ.
		buttonImage6.setBackgroundDrawable(Drawable.createFromPath(path + "/background_7_thmb.png"));
		Button buttonImage7 = (Button) findViewById(R.id.buttonimg7);
		buttonImage7.setBackgroundDrawable(Drawable.createFromPath(path + "/background_9_thmb.png"));
		buttonBlank.setOnClickListener(new SelectBackground0Listener(this));
		buttonImage1.setOnClickListener(new SelectBackground1Listener(this));
		buttonImage2.setOnClickListener(new SelectBackground2Listener(this));
		buttonImage3.setOnClickListener(new SelectBackground3Listener(this));
		buttonImage4.setOnClickListener(new SelectBackground4Listener(this));
		buttonImage5.setOnClickListener(new SelectBackground5Listener(this));
		buttonImage6.setOnClickListener(new SelectBackground7Listener(this));
		buttonImage7.setOnClickListener(new SelectBackground9Listener(this));
		((Button) findViewById(R.id.cancel)).setOnClickListener(new DismissListener(this));
	}
}
