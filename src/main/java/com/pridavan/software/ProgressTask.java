/*
 * Fakes progress: every 50 ms it posts step i+1 out of mMaxProgress to the FX thread, and stops
 * early once mMaxProgress drops.
 */
package com.pridavan.software;

import javafx.application.Platform;

public class ProgressTask extends javafx.concurrent.Task {

  @Override
  protected Object call() throws Exception {

    for (int i = 0; i < mMaxProgress; i++) {

      int iCopy = i;
      Platform.runLater(() -> updateProgress(iCopy + 1, mMaxProgress));
      Thread.sleep(50);
    }

    return true;
  }

  /**
   * 250 steps at 50 ms each take about 12.5 seconds.
   */
  public int mMaxProgress = 250;
}
