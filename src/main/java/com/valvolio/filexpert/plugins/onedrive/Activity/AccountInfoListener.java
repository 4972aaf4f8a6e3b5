/*
 * Handles the reply to the profile request sent after login. It reads the name and id from the
 * returned JSON, inserts or updates that account row with the activity's current tokens, and then
 * asks the activity to open the account's tab. An error ends the login.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.database.Cursor;
import android.util.Log;

import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;

import org.json.JSONObject;

class AccountInfoListener implements LiveOperationListener
{
  final OneDriveLoginActivity activity;

  AccountInfoListener(OneDriveLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(LiveOperationException exception, LiveOperation operation)
  {
    activity.finishLogin();
  }

  @Override
  public void onComplete(LiveOperation operation)
  {
    JSONObject profile = operation.getResult();
    // With a null result nothing else runs here.
    if (profile != null)
    {
      Log.e("saveAccountInfo", profile.toString());
      String name = profile.optString("name");
      String id = profile.optString("id");
      Cursor cursor = activity.accountDb.queryAccount(name);
      // An existing row is updated in place; otherwise a row is added and isCreated tells
      // openAccountTab the account is new.
      boolean isCreated = false;
      if (cursor != null && cursor.moveToFirst())
      {
        activity.accountDb.updateAccount(name, activity.authenticationToken, activity.accessToken, id);
      } else
      {
        activity.accountDb.addAccount(name, activity.authenticationToken, activity.accessToken, id);
        isCreated = true;
      }
      if (cursor != null)
        cursor.close();
      activity.openAccountTab(name, isCreated);
    }
  }
}
