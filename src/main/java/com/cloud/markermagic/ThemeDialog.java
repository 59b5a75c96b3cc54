/*
 * Shows a list dialog of theme names. Entry 0 is always editionNames[0], followed by the name for
 * each index in installedEditions, in order. A pick goes to EditionChoiceListener, and Cancel goes
 * to DismissFinishListener.
 */
package com.cloud.markermagic;

import android.app.AlertDialog;

public final class ThemeDialog
{
  public static void showThemeDialog(MarkerMagic activity)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("Select Theme");
    
    String[] themeNames = new String[activity.installedEditions.size() + 1];
    themeNames[0] = activity.editionNames[0];
    
    for (int i = 0; i < activity.installedEditions.size(); i++)
    {
      themeNames[(i + 1)] = activity.editionNames[((Integer)activity.installedEditions.get(i)).intValue()];
    }
    
    builder.setItems(themeNames, new EditionChoiceListener(activity));
    
    builder.setNegativeButton("Cancel", new DismissFinishListener());
    
    builder.create();
    
    builder.show();
  }
}
