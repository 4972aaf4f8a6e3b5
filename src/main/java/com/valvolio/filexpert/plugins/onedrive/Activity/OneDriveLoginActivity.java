/*
 * Runs the OneDrive sign-in. startLogin shows a cancellable progress dialog and initializes a Live
 * auth client for the account named in the "username" extra, or the default account. Listeners
 * then call back: handleSession stores the session tokens and requests the "me" profile,
 * AccountInfoListener saves the account, and openAccountTab makes it current and returns the tab
 * as the activity result. Errors end through finishLogin, which dismisses the dialog and finishes.
 */
package com.valvolio.filexpert.plugins.onedrive.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.WindowManager;

import com.valvolio.filexpert.plugins.onedrive.OneDriveApp;
import com.valvolio.filexpert.plugins.onedrive.db.FileDatabase;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;

import java.util.Arrays;

import xcxin.filexpertcore.activity.PluginLoginActivity;
import xcxin.filexpertcore.dialog.ProgressDialogBuilder;

public class OneDriveLoginActivity extends PluginLoginActivity
{
  /**
   * Self reference the listeners use as the Activity for LiveAuthClient and for finish.
   */
  Activity activity;
  FileDatabase accountDb;
  private ProgressDialogBuilder dialogBuilder;
  /**
   * Both tokens are null until handleSession fills them; AccountInfoListener reads them when
   * saving the account.
   */
  String accessToken;
  String authenticationToken;
  private Dialog progressDialog;
  /**
   * When the caller passes no username this stays null, and LoginAuthListener then always starts
   * an interactive login.
   */
  String username;

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    activity = this;
    accountDb = new FileDatabase(super.getApplicationContext());
    startLogin();
  }

  void setAuthClient(LiveAuthClient authClient)
  {
    OneDriveApp.getInstance().setAuthClient(authClient);
  }

  private void startLogin()
  {
    dialogBuilder = new ProgressDialogBuilder(this);
    progressDialog = dialogBuilder.create();
    // Cancelling the wait finishes the activity through LoginCancelListener.
    progressDialog.setOnCancelListener(new LoginCancelListener(this));
    progressDialog.show();
    username = getIntent().getStringExtra("username");
    int accountId = getAccountId(username);
    LiveAuthClient authClient = new LiveAuthClient(this, "YOUR_ONEDRIVE_CLIENT_ID");
    setAuthClient(authClient);
    authClient.initialize(String.valueOf(accountId), Arrays.asList(OneDriveApp.getScopes()), new LoginAuthListener(this, accountId));
  }

  void handleSession(LiveConnectSession session)
  {
    accessToken = session.getAccessToken();
    authenticationToken = session.getAuthenticationToken();
    OneDriveApp.getInstance().setSession(session);
    LiveConnectClient connectClient = new LiveConnectClient(session);
    OneDriveApp.getInstance().setConnectClient(connectClient);
    // The profile request is asynchronous, so the dialog is dismissed right after sending it and
    // the reply arrives with no dialog shown.
    connectClient.getAsync("me", new AccountInfoListener(this));
    dismissDialog();
  }

  /**
   * Finds the account by name, makes it current and returns its tab name and content URI to the
   * caller. For example, id 3 gives a URI ending in onedrive.file/3/. If no row matches, the
   * activity finishes without setting a result. isCreated is passed on as createaccount.
   */
  void openAccountTab(String name, boolean isCreated)
  {
    Cursor cursor = accountDb.queryAccount(name);
    // An empty cursor means the account row was not found.
    if (cursor != null && cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      int accountId = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      accountDb.setCurrentAccount(accountId);
      Intent intent = new Intent();
      intent.putExtra("tab_name", name);
      intent.putExtra("tab_uri", "content://xcxin.filexpertcore.contentprovider.onedrive.file/" + accountId + "/");
      intent.putExtra("createaccount", isCreated);
      // The caller receives RESULT_FIRST_USER with these extras; onLoginSucceeded runs before the
      // activity finishes.
      setResult(RESULT_FIRST_USER, intent);
      onLoginSucceeded();
      finishLogin();
    } else
    {
      if (cursor != null)
        cursor.close();
      finishLogin();
    }
  }

  private int getAccountId(String name)
  {
    if (name != null)
      return accountDb.getAccountId(name);
    else
      return accountDb.getDefaultAccountId();
  }

  final void finishLogin()
  {
    dismissDialog();
    finish();
  }

  private void dismissDialog()
  {
    // The null and isShowing checks let this run safely after a cancel or a second time.
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
  }
}
