/*
 * Option dialog with a checkbox and two buttons. onCreate fills the button labels from string
 * resources and gives each button a listener that holds this dialog. The checkBox and callback
 * fields are package-visible so those listeners can read the box and report the pick, as
 * SecondOptionListener does with choice 2.
 */
package com.cloud.markermagic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

public final class MmsOptionDialog extends Dialog {
	private Context context;

	CheckBox checkBox;

	OptionCallback callback;

	public MmsOptionDialog(Context mcontext, OptionCallback choice) {
		super(mcontext);
		this.context = mcontext;
		this.callback = choice;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.mmsoptiondialog);
		checkBox = (CheckBox) findViewById(R.id.mmscheckbox);
		final Button buttonChoice1 = (Button) findViewById(R.id.buttonchoice1);
		buttonChoice1.setText(context.getText(R.string.mmsoptionchoice1));
		final Button buttonChoice2 = (Button) findViewById(R.id.buttonchoice2);
		buttonChoice2.setText(context.getText(R.string.mmsoptionchoice2));
		buttonChoice1.setOnClickListener(new FirstOptionListener(this));
		buttonChoice2.setOnClickListener(new SecondOptionListener(this));
	}
}
