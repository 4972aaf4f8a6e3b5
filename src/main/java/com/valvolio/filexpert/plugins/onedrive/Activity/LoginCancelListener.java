package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.content.DialogInterface;

/**
 * Ends the login activity when the user cancels its progress dialog.
 */
class LoginCancelListener implements android.content.DialogInterface.OnCancelListener
{
  final OneDriveLoginActivity activity;

  LoginCancelListener(OneDriveLoginActivity onedriveloginactivity)
  {
    activity = onedriveloginactivity;
  }

  @Override
  public void onCancel(DialogInterface dialoginterface)
  {
    activity.activity.finish();
  }
}
