/*
 * Plugin entry activity shown behind a splash. When the splash ends it looks up the current
 * account; if there is one, it initializes a Live auth client for that account's id, and
 * OneDriveActivityAuthListener either opens the saved tab or falls back to launchMain. With no
 * current account it calls launchMain directly. launchMain starts the host app's main activity
 * with this plugin's start code and finishes. The remaining overrides supply fixed settings and
 * database-backed tab details to PluginMainActivity.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.valvolio.filexpert.plugins.onedrive.OneDriveApp;
import com.valvolio.filexpert.plugins.onedrive.R;
import com.valvolio.filexpert.plugins.onedrive.db.FileDatabase;
import com.microsoft.live.LiveAuthClient;

import java.util.Arrays;

import xcxin.filexpertcore.activity.PluginMainActivity;

public class OneDriveActivity extends PluginMainActivity
{
  private FileDatabase accountDb;

  @Override
  protected void onCreate(Bundle bundle)
  {
    // accountDb is set before super.onCreate so that it already exists while the base onCreate
    // runs.
    accountDb = new FileDatabase(this);
    super.onCreate(bundle);
  }

  @Override
  protected void onSplashFinished()
  {
    String accountName = accountDb.getCurrentAccountName();
    // With no current account this returns the default id, but that id goes unused because the
    // null branch only calls launchMain.
    int accountId = getAccountId(accountName);
    if (accountName != null)
    {
      LiveAuthClient authClient = new LiveAuthClient(this, "YOUR_ONEDRIVE_CLIENT_ID");
      setAuthClient(authClient);
      // On CONNECTED the listener opens the saved account tab; any other status, or an error,
      // calls launchMain.
      authClient.initialize(String.valueOf(accountId), Arrays.asList(OneDriveApp.getScopes()), new OneDriveActivityAuthListener(this, accountName));
    } else
    {
      launchMain();
    }
  }

  final void launchMain()
  {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(mainPackageName, mainClassName));
    intent.setAction(Intent.ACTION_VIEW);
    // getStartCode always returns 1 here.
    intent.putExtra("startCode", getStartCode());
    startActivity(intent);
    // Finishing removes the splash, so Back does not return to it.
    finish();
  }

  @Override
  protected long getSplashDuration()
  {
    return 2000L;
  }

  @Override
  protected boolean isLoginRequired()
  {
    return true;
  }

  @Override
  protected boolean isLocalStorage()
  {
    return false;
  }

  private void setAuthClient(LiveAuthClient authClient)
  {
    // Stored on the OneDriveApp singleton so later code reads the same client.
    OneDriveApp.getInstance().setAuthClient(authClient);
  }

  private int getAccountId(String name)
  {
    if (name != null)
      return accountDb.getAccountId(name);
    else
      return accountDb.getDefaultAccountId();
  }

  @Override
  protected String getAccountName()
  {
    return accountDb.getCurrentAccountName();
  }

  @Override
  protected String getTabUri()
  {
    return accountDb.getCurrentTabUri();
  }

  @Override
  protected int getTitleImage()
  {
    // isChinese picks between the zh and en title artwork; getStartupTitleImage does the same.
    if (isChinese())
      return R.drawable.onedrive_title_zh;
    else
      return R.drawable.onedrive_title_en;
  }

  @Override
  protected int getStartCode()
  {
    return 1;
  }

  @Override
  protected int getStartupTitleImage()
  {
    if (isChinese())
      return R.drawable.onedrive_startup_title_zh;
    else
      return R.drawable.onedrive_startup_title_en;
  }

  @Override
  protected String getPluginName()
  {
    return "plugin_onedrive";
  }
}
