/*
 * Drives a caller-supplied ProgressBar with a ProgressTask of maxProgress steps. start binds the
 * bar and launches the task thread on the FX thread unless the count is 0 or less. stop sets the
 * count to 0, which ends the loop.
 */
package com.pridavan.software;

import javafx.application.Platform;
import javafx.scene.control.ProgressBar;

public class ProgressKit {

  public ProgressKit(int maxProgress) {
    mProgressTask = new ProgressTask();
    mProgressTask.mMaxProgress = maxProgress;
  }

  public void start(ProgressBar progressBar) {
    Platform.runLater(() -> {
      progressBar.progressProperty().unbind();
      progressBar.progressProperty().bind(mProgressTask.progressProperty());

      Thread iteration = new Thread(mProgressTask);

      if (mProgressTask.mMaxProgress > 0) {
        iteration.start();
      }
    });
  }

  public void stop() {
    mProgressTask.mMaxProgress = 0;
  }

  public ProgressTask mProgressTask = null;
}
