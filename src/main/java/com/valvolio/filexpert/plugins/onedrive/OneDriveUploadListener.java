/*
 * Tracks one upload started by OneDriveContentProvider. Completion and failure both set the shared
 * finished flag, which the provider can check. Each progress callback checks the task's cancel
 * flag; if it is set, the listener closes the source stream and clears the flag. It then
 * broadcasts the bytes sent so far for the task.
 */
package com.valvolio.filexpert.plugins.onedrive;

import android.util.Log;

import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveUploadOperationListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import xcxin.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

class OneDriveUploadListener implements LiveUploadOperationListener
{
  final OneDriveContentProvider provider;
  /**
   * Shared with the provider and set true on success and failure alike, so it shows only that the
   * upload ended.
   */
  final AtomicBoolean finished;
  final int taskId;
  final FileInputStream stream;

  OneDriveUploadListener(OneDriveContentProvider provider, AtomicBoolean finished, int taskId, FileInputStream stream)
  {
    this.provider = provider;
    this.finished = finished;
    this.taskId = taskId;
    this.stream = stream;
  }

  @Override
  public void onUploadCompleted(LiveOperation operation)
  {
    finished.set(true);
  }

  @Override
  public void onUploadFailed(LiveOperationException exception, LiveOperation operation)
  {
    finished.set(true);
  }

  @Override
  public void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation)
  {
    Log.e("OneDriveContentProvider", "bytesRemaining:" + bytesRemaining + " totalBytes:" + totalBytes);
    // Closing the source stream aborts the running upload when the copy was cancelled
    if (NetWorkContentProviderBase.getCopyCancel().get(taskId))
    {
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      // Clearing the flag stops later progress callbacks from closing the stream again.
      NetWorkContentProviderBase.setCopyCancel(taskId, false);
    }
    // Bytes sent are total minus remaining: 1000 total with 250 remaining reports 750.
    NetWorkContentProviderBase.sendUpdateBroadcast(taskId, totalBytes - bytesRemaining);
  }
}
