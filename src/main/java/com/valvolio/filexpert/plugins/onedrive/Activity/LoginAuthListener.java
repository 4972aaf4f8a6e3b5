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

/**
 * First login step. A stored session is accepted only when a username was passed in. Otherwise an
 * interactive login starts under the same account id.
 */
class LoginAuthListener implements LiveAuthListener
{
  final OneDriveLoginActivity activity;
  final int accountId;

  LoginAuthListener(OneDriveLoginActivity onedriveloginactivity, int i)
  {
    activity = onedriveloginactivity;
    accountId = i;
  }

  @Override
  public void onAuthComplete(LiveStatus livestatus, LiveConnectSession liveconnectsession, Object obj)
  {
    // This path skips the profile fetch and reports createaccount as true to the caller.
    if (livestatus == LiveStatus.CONNECTED && activity.username != null)
    {
      OneDriveApp.getInstance().setSession(liveconnectsession);
      LiveConnectClient liveconnectclient = new LiveConnectClient(liveconnectsession);
      OneDriveApp.getInstance().setConnectClient(liveconnectclient);
      activity.openAccountTab(activity.username, true);
      Log.e("LiveAuthClient", "LiveStatus.CONNECTED");
      return;
    } else
    {
      // No stored session for this account: start an interactive login
      LiveAuthClient liveauthclient = new LiveAuthClient(activity.activity, "YOUR_ONEDRIVE_CLIENT_ID");
      activity.setAuthClient(liveauthclient);
      // The interactive login reuses the same account id, and its result goes to
      // LoginConnectListener.
      liveauthclient.login(activity.activity, String.valueOf(accountId), Arrays.asList(OneDriveApp.getScopes()), new LoginConnectListener(this));
      return;
    }
  }

  @Override
  public void onAuthError(LiveAuthException liveauthexception, Object obj)
  {
    // On error the login ends without setting a result.
    activity.finishLogin();
  }
}
