/*
 * Shows an undecorated, fixed-size splash window built from two classpath images, and hides it on
 * request. Both methods post their work to the JavaFX thread through Platform.runLater, which runs
 * posted work in order, so a stop called right after start still finds the stage.
 */
package com.pridavan.software;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SplashDialog {

	public void start() {

		Platform.runLater(() -> {

			Image turbo_icon = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/app_logo.png"));

			Image turbo_studio_splash = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream("resources/splash_screen.png"));

			ImageView splash = new ImageView(turbo_studio_splash);
			
			HBox bpane = new HBox(0.0);
			bpane.getChildren().addAll(new Node[]{splash});
			mScene = new Scene(bpane);
			mStage = new Stage(StageStyle.UNDECORATED);
			mStage.setResizable(false);
			mStage.getIcons().add(turbo_icon);
			mStage.titleProperty().set("Strobe Console");
			mStage.setScene(mScene);
			mStage.centerOnScreen();
			
			mStage.show();
		});
	}

	public void stop() {

		Platform.runLater(() -> {

			if (mStage != null) mStage.hide();
			// A Scene root cannot be null, so the empty Region stands in to detach the HBox and
			// its splash image.
			if (mScene != null) mScene.setRoot(DUMMY_ROOT);
		});
	}

	protected Stage mStage = null; // member variable
	protected Scene mScene = null;
	private final Parent DUMMY_ROOT = new Region();
}
