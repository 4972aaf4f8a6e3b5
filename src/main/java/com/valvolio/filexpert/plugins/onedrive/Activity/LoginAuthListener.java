/*
 * Receives the result of initializing the auth client for a stored account id. A connected session
 * with a username passed in is published on the OneDriveApp singleton along with a connect client,
 * and that account's tab opens as new. Otherwise an interactive login starts with a fresh client,
 * and its result goes to LoginConnectListener.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.util.Log;

import com.valvolio.filexpert.plugins.onedrive.OneDriveApp;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

import java.util.Arrays;

class LoginAuthListener implements LiveAuthListener
{
  final OneDriveLoginActivity activity;
  final int accountId;

  LoginAuthListener(OneDriveLoginActivity activity, int accountId)
  {
    this.activity = activity;
    this.accountId = accountId;
  }

  @Override
  public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState)
  {
    if (status == LiveStatus.CONNECTED && activity.username != null)
    {
      OneDriveApp.getInstance().setSession(session);
      LiveConnectClient connectClient = new LiveConnectClient(session);
      OneDriveApp.getInstance().setConnectClient(connectClient);
      activity.openAccountTab(activity.username, true);
      Log.e("LiveAuthClient", "LiveStatus.CONNECTED");
    } else
    {
      // No stored session for this account: start an interactive login
      LiveAuthClient authClient = new LiveAuthClient(activity.activity, "YOUR_ONEDRIVE_CLIENT_ID");
      activity.setAuthClient(authClient);
      // The account id is the login's user state, the same string used by initialize; passing this
      // listener lets LoginConnectListener reach the activity.
      authClient.login(activity.activity, String.valueOf(accountId), Arrays.asList(OneDriveApp.getScopes()), new LoginConnectListener(this));
    }
  }

  @Override
  public void onAuthError(LiveAuthException exception, Object userState)
  {
    // An auth error closes the dialog and the activity.
    activity.finishLogin();
  }
}
