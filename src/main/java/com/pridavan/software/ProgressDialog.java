/*
 * Shows a modal-style progress dialog for the config import, but only if the work lasts longer
 * than 1.7 seconds. start creates a ProgressTask and, on the FX thread, builds an alert whose
 * progress bar is bound to that task. After the pause it launches the task thread and shows the
 * alert, unless stop has already set the task's step count to 0. stop sets that count to 0 and
 * closes the alert on the FX thread.
 */
package com.pridavan.software;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.util.Duration;

public class ProgressDialog {

  public void start() {

    mProgressTask = new ProgressTask();

    Platform.runLater(() -> {

      Image appIcon = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/app_logo.png"));

      ButtonType cancelProgressTask = new ButtonType("Cancel", ButtonBar.ButtonData.CANCEL_CLOSE);

      mDialog = new Alert(Alert.AlertType.INFORMATION, "", cancelProgressTask);
      mDialog.setTitle("Import config");
      mDialog.setHeaderText("Preparing the software (first launch takes a few seconds).");

      ((Stage) mDialog.getDialogPane().getScene().getWindow()).getIcons().add(appIcon);

      ProgressBar scanPprogressbar = new ProgressBar(0);
      scanPprogressbar.progressProperty().unbind();
      scanPprogressbar.progressProperty().bind(mProgressTask.progressProperty());

      mDialog.getDialogPane().setContent(scanPprogressbar);

      Thread iteration = new Thread(mProgressTask);

      // Wait briefly, leaving the UI thread free; if stop() was called meanwhile the dialog is not shown
      PauseTransition wait = new PauseTransition(Duration.millis(1700));
      wait.setOnFinished(event -> {
        // A zero step count here means stop ran during the pause, so neither the thread nor the
        // dialog is started.
        if (mProgressTask.mMaxProgress > 0) {
          iteration.start();
          mDialog.show();
        }
      });
      wait.play();
    });
  }

  public void stop() {
    // Setting the count to 0 ends the task's loop at its next check.
    mProgressTask.mMaxProgress = 0;

    Platform.runLater(() -> mDialog.close());
  }

  public ProgressTask mProgressTask = null;
  public Alert mDialog = null;
}
