/*
 * Writes a software news file with a newer revision into the app directory. It then checks that
 * the first init task step enqueues a task that asks for the update and carries both download
 * paths.
 */
package com.pridavan.software;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;

class UpdateCheckTest {

    @Test
    void newerRevisionInTheLocalNewsFileAsksForTheNewSoftware(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("skyport_mobile_system_news.txt"),
                "Revision:1.4.0\nMessage:unused\nWindows:file:downloads/setup-1.4.0.exe\nMac:downloads/PridavanStudio-1.4.0.dmg\n");
        Platform.startup(() -> { });
        // A one-element array, so that the anonymous subclass can record the enqueued task.
        Task[] asked = new Task[1];
        Context context = new Context();
        context.mUtil = new Util(context);
        context.mAppDirectory = dir.toString();
        // enqueueTask is overridden to capture the task instead of running it.
        context.mOpThreadUi = new OpThreadUi(context) {
            @Override
            public void enqueueTask(Task task) {
                asked[0] = task;
            }
        };

        new OpHandlerCore(context).initTaskState0(new TaskInit(0, 0, 0));

        assertEquals(1, asked[0].mTaskState);
        // Only the Windows and Mac paths are carried, in that order; the Message line is not among
        // them.
        assertArrayEquals(new String[] {"file:downloads/setup-1.4.0.exe", "downloads/PridavanStudio-1.4.0.dmg"}, ((TaskInit) asked[0]).mStrings);
    }
}
