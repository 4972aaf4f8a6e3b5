/*
 * Finishes the login activity when the user cancels its progress dialog, so backing out of the
 * wait ends the login.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener
{
  final OneDriveLoginActivity activity;

  LoginCancelListener(OneDriveLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    activity.activity.finish();
  }
}
