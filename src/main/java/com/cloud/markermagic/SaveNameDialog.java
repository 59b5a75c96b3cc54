/*
 * Proposes an unused picture name and passes the user's choice to a NameCallback through the OK
 * and Cancel listeners. When the dialog is created, it lists the Pictures folder of external
 * storage and counts up from MarkerMagic.lastSavedId to a free name. The listeners read callback,
 * context and nameField directly, so onCreate must run first.
 */
package com.cloud.markermagic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

public final class SaveNameDialog extends Dialog {
	NameCallback callback;
	Context context;
	private String[] existingNames;
	EditText nameField;

	/**
	 * Compares name plus ".png" exactly against the listed file names; with no listing, every name
	 * counts as free.
	 */
	final boolean nameExists(String name) {
		if (existingNames!=null) {
			for (String existing : existingNames) {
				if ((name + ".png").equals(existing)) return true;
			}
		}
		return false;
	}

	private String currentName;

	public SaveNameDialog(Context context, NameCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdialog);
		String picPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String folderPath = picPath + "/Pictures";
		File picDir = new File(folderPath);
		File[] pictures = picDir.listFiles();
		// listFiles gives null when the folder is missing or unreadable, leaving existingNames
		// null.
		if (pictures!=null) {
			existingNames = new String[pictures.length];
			int i=0;
			for (File file:pictures){
				existingNames[i]=file.getName();
				i++;
			}
		}
		currentName ="MyPicture_"+MarkerMagic.lastSavedId;
		int index = MarkerMagic.lastSavedId;
		// Each taken name moves to the next number; with id 3 and MyPicture_3.png and
		// MyPicture_4.png present, it settles on MyPicture_5.
		while (nameExists(currentName)) {
			currentName="MyPicture_"+index;
			index++;
		}
		nameField = (EditText) findViewById(R.id.picnametext);
		nameField.setText(currentName);
		nameField.setSelectAllOnFocus(true);
		Button ok = (Button) findViewById(R.id.buttonOK);
		ok.setText(context.getText(R.string.buttonOK));
		Button cancel = (Button) findViewById(R.id.buttonCancel);
		cancel.setText(context.getText(R.string.buttonCancel));
		ok.setOnClickListener(new SaveConfirmListener(this));
		cancel.setOnClickListener(new SaveCancelListener(this));
	}
}
