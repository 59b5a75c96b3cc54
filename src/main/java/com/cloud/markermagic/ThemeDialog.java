package com.cloud.markermagic;

import android.app.AlertDialog;

public final class ThemeDialog
{
  /**
   * Entry 0 is always listed first, then one name per installed edition, looked up by the stored
   * index. With none installed, the list holds only the first name.
   */
  public static void showThemeDialog(MarkerMagic mixer)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(mixer);
    builder.setTitle("Select Theme");
    
    String[] themeNames = new String[mixer.installedEditions.size() + 1];
    themeNames[0] = mixer.editionNames[0];
    
    for (int i = 0; i < mixer.installedEditions.size(); i++)
    {
      themeNames[(i + 1)] = mixer.editionNames[((Integer)mixer.installedEditions.get(i)).intValue()];
    }
    
    builder.setItems(themeNames, new EditionChoiceListener(mixer));
    
    builder.setNegativeButton("Cancel", new DismissFinishListener());
    
    builder.create();
    
    builder.show();
  }
}
