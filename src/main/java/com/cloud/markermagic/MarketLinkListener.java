/*
 * Closes the dialog and opens a store web page through a view intent. If starting that activity
 * throws, a message dialog is shown instead.
 */
package com.cloud.markermagic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLinkListener implements DialogInterface.OnClickListener {
	private final MarkerMagic act;
	MarketLinkListener(MarkerMagic activity) { act = activity; }
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.magicmarker"));
        // startActivity throws when no activity can handle the intent; the catch turns that into a
        // message rather than a crash.
        try {
                act.startActivity(myIntent);
        } catch (Exception e) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(act);
    		builder.setTitle("Sample Studio");
    		builder.setMessage("Sorry, Market function currently not available.");
    		// OK only closes the message.
    		builder.setPositiveButton("OK", new OkDismissListener());
    		builder.create();
    		builder.show();
        }
	}
}
