package com.belbeto.activity.my;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.belbeto.widget.dialog.ChooseDialog;
import com.belbeto.widget.tools.ObjectFileStore;

import java.io.File;

/**
 * Handles the choose dialog: item 0 opens the gallery with request code 1, item 1 opens the camera
 * with request code 17, and any other item does nothing.
 */
class MsgHeadIconPicker implements ChooseDialog.OnItemSelectedListener
{
  final MyMsgDetatilActivity activity;

  MsgHeadIconPicker(MyMsgDetatilActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(int position)
  {
    if (position == 0)
    {
      Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      this.activity.startActivityForResult(pickIntent, 1);
      return;
    }

    if (position == 1)
    {
      Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      if (ObjectFileStore.isExternalStorageMounted())
      {
        // File.mkdir creates only the last directory level, so the parent of headIconDir must
        // already exist.
        File dir = new File(MyMsgDetatilActivity.headIconDir);
        if (!dir.exists()) {
          dir.mkdir();
        }
      } else {
        // No external storage: fall back to the app's private directory
        MyMsgDetatilActivity.headIconDir = this.activity.getDir("headIcon", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
        MyMsgDetatilActivity.headIconPath = MyMsgDetatilActivity.headIconDir + "headIcon.jpg";
      }
      // No "output" extra: a file:// Uri throws FileUriExposedException from API 24 on, so the
      // camera returns its thumbnail in the result's "data" extra instead.
      this.activity.startActivityForResult(captureIntent, 17);
    }
  }
}
