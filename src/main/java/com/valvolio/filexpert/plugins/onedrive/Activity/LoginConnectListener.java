/*
 * Receives the interactive login's result: a connected session goes to handleSession, which stores
 * the tokens and fetches the profile, while an auth error ends the login.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.util.Log;

import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

class LoginConnectListener implements LiveAuthListener
{
  final LoginAuthListener loginListener;

  LoginConnectListener(LoginAuthListener loginListener)
  {
    this.loginListener = loginListener;
  }

  @Override
  public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState)
  {
    // Any other status is ignored, leaving the progress dialog showing until it is cancelled.
    if (status == LiveStatus.CONNECTED)
    {
      loginListener.activity.handleSession(session);
      Log.e("onAuthComplete", "LiveStatus.CONNECTED");
    }
  }

  @Override
  public void onAuthError(LiveAuthException exception, Object userState)
  {
    loginListener.activity.finishLogin();
  }
}
