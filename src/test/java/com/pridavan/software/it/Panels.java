package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.it.RunningProgram.mouse;
import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * What the panel and tool bar tests share: the running program with all units active, "the panel
 * of the unit of category N" and its nodes (by fx:id), the tree cells, and the events the layouts wire.
 */
final class Panels {
    /**
     * Category 6 has no unit in the scan, so it is missing from both lists; FLASH_CATEGORIES also
     * leaves out 4, whose panel shows "N/A" instead of a flash counter.
     */
    static final int[] CATEGORIES = {1, 2, 3, 4, 5, 7};
    static final int[] FLASH_CATEGORIES = {1, 2, 3, 5, 7};
    static Context c;

    static Context program() throws Exception {
        c = RunningProgram.scanned();
        select("All");
        return c;
    }

    static LayoutViewBigUnit panel(int category) {
        // Expects exactly one panel per category and throws when a category has none.
        return c.mLayoutViewRoot.layout_controllers.values().stream()
                .filter(l -> l.getUnit().getUnit_category() == category).findFirst().orElseThrow();
    }

    static FlashDevice unit(int category) throws Exception {
        return fx(() -> panel(category).getUnit());
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T node(int category, String fxId) {
        return (T) c.mOpThreadUi.mNodeMap.get(panel(category).getUnit().getSkyport_id()).lookup("#" + fxId);
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> T bar(String fxId) {
        return (T) c.mPrimaryStage.getScene().lookup("#" + fxId);
    }

    /** On the FX thread, also from a callable that already runs there (as {@link #await} does). */
    static <T> T fx(Callable<T> callable) throws Exception {
        // Calling onFx from the FX thread would wait on a runLater that cannot run until this call
        // returns, so it would only end at the 20 s timeout.
        return Platform.isFxApplicationThread() ? callable.call() : onFx(callable);
    }

    static String text(int category, String fxId) throws Exception {
        return fx(() -> {
            Node n = node(category, fxId);
            // Any node that is not a text input must be Labeled, otherwise the cast throws.
            return n instanceof TextInputControl ? ((TextInputControl) n).getText() : ((Labeled) n).getText();
        });
    }

    static void fire(int category, String fxId) throws Exception {
        onFx(() -> { ((ButtonBase) node(category, fxId)).fire(); return null; });
    }

    static void tab(int category, int index) throws Exception {
        onFx(() -> { ((TabPane) node(category, "fx_tabbed_pane")).getSelectionModel().select(index); return null; });
    }

    /** A click as the user makes it: press, hold a tenth of a second, release. */
    static void click(Node node) throws Exception {
        onFx(() -> { mouse(node, MouseEvent.MOUSE_PRESSED); return null; });
        Thread.sleep(100);
        onFx(() -> { mouse(node, MouseEvent.MOUSE_RELEASED); return null; });
    }

    static void press(Node node) throws Exception {
        onFx(() -> { mouse(node, MouseEvent.MOUSE_PRESSED); return null; });
    }

    /** Acts on the group tree's cell that shows the item ("All", "Group n", "i" or a unit's Skyport id). */
    static void onCell(String itemId, Consumer<LayoutCellUnit> action) throws Exception {
        // The tree view makes its cells lazily and reuses them, so the cell may not exist yet. It
        // is looked up again on the FX thread before acting.
        RunningProgram.waitFor(() -> cell(itemId) != null);
        onFx(() -> { action.accept(cell(itemId)); return null; });
    }

    private static LayoutCellUnit cell(String itemId) {
        for (Node n : c.mLayoutViewRoot.getFx_group_treeview().lookupAll(".tree-cell")) {
            LayoutCellUnit cell = (LayoutCellUnit) n;
            // Empty cells have a null item and are skipped.
            if (cell.getItem() != null && cell.getItem().getSkyport_id().equals(itemId)) return cell;
        }
        return null;
    }

    static void select(String itemId) throws Exception {
        onCell(itemId, cell -> { mouse(cell, MouseEvent.MOUSE_PRESSED); mouse(cell, MouseEvent.MOUSE_RELEASED); });
    }

    /** Drops the unit on a tree cell as the end of a drag gesture delivers it: the drop, then the release. */
    static void drop(String unitId, String targetItemId) throws Exception {
        onCell(targetItemId, target -> {
            // Dragboard has no public constructor, so the board is built on a local clipboard that
            // carries only the unit id string.
            Dragboard board = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
            ClipboardContent content = new ClipboardContent();
            content.putString(unitId);
            board.setContent(content);
            Event.fireEvent(target, new DragEvent(target, target, DragEvent.DRAG_DROPPED, board, 0, 0, 0, 0,
                    TransferMode.MOVE, null, null, null));
            // The release comes after the drop, as it does at the end of a real drag.
            mouse(target, MouseEvent.MOUSE_RELEASED);
        });
    }

    /** Waits (the stand-in answers a write after a radio round trip) until the value is the expected one. */
    static void await(Object expected, Callable<Object> actual) throws Exception {
        // The value is read on the FX thread every 100 ms for at most 10 s. The last value read is
        // asserted, so a failure reports it.
        long end = System.currentTimeMillis() + 10000;
        Object now;
        while (!Objects.equals(expected, now = onFx(actual)) && System.currentTimeMillis() < end) Thread.sleep(100);
        assertEquals(expected, now);
    }
}
