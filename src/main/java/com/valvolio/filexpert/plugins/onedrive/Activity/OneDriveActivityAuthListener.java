/*
 * Completes the startup check in OneDriveActivity. When the stored account's session is connected,
 * it publishes the session and a LiveConnectClient on the OneDriveApp singleton. It then starts
 * the host main activity at that account's tab, passing tab name, URI and start code, and finishes
 * the splash. A failure falls back to launchMain.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.content.ComponentName;
import android.content.Intent;

import com.valvolio.filexpert.plugins.onedrive.OneDriveApp;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

class OneDriveActivityAuthListener implements LiveAuthListener
{
  final OneDriveActivity activity;
  final String tabName;

  OneDriveActivityAuthListener(OneDriveActivity activity, String tabName)
  {
    this.activity = activity;
    this.tabName = tabName;
  }

  @Override
  public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState)
  {
    // Any status other than CONNECTED, or a null tab name, opens the host app without a tab.
    if (status == LiveStatus.CONNECTED && tabName != null)
    {
      OneDriveApp.getInstance().setSession(session);
      LiveConnectClient connectClient = new LiveConnectClient(session);
      OneDriveApp.getInstance().setConnectClient(connectClient);
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(OneDriveActivity.mainPackageName, OneDriveActivity.mainClassName));
      intent.setAction(Intent.ACTION_VIEW);
      intent.putExtra("tab_name", tabName);
      // The URI is read from the database's current tab, not derived from tabName.
      intent.putExtra("tab_uri", activity.getTabUri());
      intent.putExtra("startCode", activity.getStartCode());
      activity.startActivity(intent);
      activity.finish();
    } else
    {
      activity.launchMain();
    }
  }

  @Override
  public void onAuthError(LiveAuthException exception, Object userState)
  {
    // Auth errors still open the host app, just without a tab.
    activity.launchMain();
  }
}
