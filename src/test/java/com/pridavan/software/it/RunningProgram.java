package com.pridavan.software.it;

import com.pridavan.software.*;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Starts the program once for the test JVM, as ApplicationMain does, on the SDK stand-in
 * (the tests run from the packaged program's folder), and scans for units once.
 */
final class RunningProgram {
    static final int UNITS = 6;
    private static Context context;
    private static boolean scanned;

    /**
     * Synchronized and guarded by the null check because Platform.startup throws if it is called a
     * second time in the same JVM.
     */
    static synchronized Context started() throws Exception {
        if (context == null) {
            Platform.startup(() -> { });
            // Keeps the FX runtime alive when windows close, so later test classes can still use
            // it.
            Platform.setImplicitExit(false);
            ApplicationMain app = onFx(() -> {
                ApplicationMain main = new ApplicationMain();
                main.init();
                main.start(new Stage());
                return main;
            });
            context = app.mContext;
            // Start is complete only when the home layout reaches the state with bridges found.
            waitFor(() -> context.mLayoutManagerHome != null
                    && context.mLayoutManagerHome.mState == LayoutManagerHome.PREFERENCES_STATE_HAS_BRIDGES);
        }
        return context;
    }

    static synchronized Context scanned() throws Exception {
        started();
        if (!scanned) {
            onFx(() -> { context.mLayoutViewHome.fx_start_scan_btn.fire(); return null; });
            // The scan is complete only when all six units are in the device map and have panels,
            // and the program has stopped waiting.
            waitFor(() -> context.mOpThreadUi.mFlashDeviceMap.size() == UNITS
                    && context.mLayoutViewRoot.layout_controllers.size() == UNITS && !context.mIsWaiting);
            scanned = true;
        }
        return context;
    }

    /** Sends a mouse event of that type to the node, as a click on it does (to be called on the FX thread). */
    static void mouse(Node node, EventType<MouseEvent> type) {
        // Click count 1, primary button down and synthesized set to true. The position and pick
        // result are left at zero or null.
        Event.fireEvent(node, new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    static <T> T onFx(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        // Throws TimeoutException if the FX thread stays busy for 20 s.
        return task.get(20, TimeUnit.SECONDS);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 100 ms and fails after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!onFx(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }
}
