package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.scene.control.TreeItem;

class StartIT {

    @Test
    void startFindsTheBridgeThenScanListsTheUnitsUnderTheirGroups() throws Exception {
        Context context = RunningProgram.started();
        assertTrue(onFx(() -> context.mPrimaryStage.isShowing()));
        assertEquals(List.of("Skyport Transmitter (USB)"), onFx(() -> List.copyOf(context.mLayoutViewHome.fx_bridge_combobox.getItems())));
        assertEquals(IntStream.rangeClosed(1, 20).mapToObj(Integer::toString).collect(Collectors.toList()),
                onFx(() -> List.copyOf(context.mLayoutViewHome.fx_chan_combobox.getItems())));

        RunningProgram.scanned();
        Set<Integer> products = onFx(() -> context.mOpThreadUi.mFlashDeviceMap.values().stream()
                .map(FlashDevice::getProduct_id).collect(Collectors.toCollection(TreeSet::new)));
        assertEquals(Set.of(16, 56, 60, 64, 70, 75), products);

        List<TreeItem<FlashDevice>> groups = onFx(() -> List.copyOf(context.mLayoutViewRoot.getFx_group_treeview().getRoot().getChildren()));
        int listed = 0;
        for (int g = 0; g < 4; g++) {
            for (TreeItem<FlashDevice> item : groups.get(g).getChildren()) {
                assertEquals(g + 1, onFx(() -> (int) item.getValue().getGroup()));
                assertFalse(onFx(() -> item.getValue().getFormatedFriendlyName()).contains("\u0000"));
                listed++;
            }
        }
        assertEquals(RunningProgram.UNITS, listed);
        assertEquals(RunningProgram.UNITS, (int) onFx(() -> context.mLayoutViewRoot.getFx_unit_layouts_tilepane().getChildren().size()));
        RunningProgram.waitFor(() -> "No Internet.".equals(context.mLayoutViewHome.fx_text_status_firmware.getText()));
    }

    @Test
    void theImportProgressDialogLeavesTheUiThreadFreeWhileItWaits() throws Exception {
        RunningProgram.started();
        ProgressDialog dialog = new ProgressDialog();
        dialog.start();
        long begin = System.nanoTime();
        onFx(() -> null);
        assertTrue(System.nanoTime() - begin < TimeUnit.MILLISECONDS.toNanos(1000));
        dialog.stop();
    }

    @Test
    void aLayoutThatDoesNotLoadStopsTheProgramWithAnError(@TempDir Path dir) throws Exception {
        Files.writeString(Files.createDirectory(dir.resolve("layouts")).resolve("LayoutViewHome.fxml"), "<broken");
        Path java = Path.of("PridavanStudio.app", "Contents", "Java");
        String jar;
        try (Stream<Path> files = Files.list(java)) {
            jar = files.filter(file -> file.toString().endsWith(".jar")).findFirst().orElseThrow().toString();
        }
        Process program = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + System.getProperty("user.home"), "--module-path", java.resolve("lib").toString(),
                "--add-modules", "javafx.controls,javafx.fxml", "-cp", dir + File.pathSeparator + jar,
                ApplicationMain.class.getName()).inheritIO().start();
        try {
            assertTrue(program.waitFor(60, TimeUnit.SECONDS), "the program is still running");
            assertNotEquals(0, program.exitValue());
        } finally {
            program.destroyForcibly();
        }
    }
}
