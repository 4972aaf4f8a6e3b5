package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.util.Log;

import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

/**
 * Receives the result of the interactive login. Only CONNECTED continues to handleSession. Other
 * statuses leave the dialog showing and the activity open.
 */
class LoginConnectListener implements LiveAuthListener
{
  final LoginAuthListener loginListener;

  LoginConnectListener(LoginAuthListener loginauthlistener)
  {
    loginListener = loginauthlistener;
  }

  @Override
  public void onAuthComplete(LiveStatus livestatus, LiveConnectSession liveconnectsession, Object obj)
  {
    if (livestatus == LiveStatus.CONNECTED)
    {
      loginListener.activity.handleSession(liveconnectsession);
      Log.e("onAuthComplete", "LiveStatus.CONNECTED");
    }
  }

  @Override
  public void onAuthError(LiveAuthException liveauthexception, Object obj)
  {
    // Errors end the login activity.
    loginListener.activity.finishLogin();
  }
}
