package pridavan;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

public class ProgressiveTest {

    public static void main(String[] args) {
        // create a GUI
        char[] titleChars = ""
        .toCharArray();
        titleChars[16] ^= 0x6ff1;
        JFrame frame = new JFrame(Skyport_Command$ProgressiveTest.j(titleChars, 22570 << 16 | 0x2d73, false, 1));
        char[] buttonChars = ""
        .toCharArray();
        buttonChars[2] ^= 0x42c1;
        final JButton runButton = new JButton(Skyport_Command$ProgressiveTest.j(buttonChars, 5639 << 16 | 0x65fe, true, 2));
        Container contentPane = frame.getContentPane();
        char[] layoutChars = "".toCharArray();
        layoutChars[2] ^= 0x60cd;
        contentPane.add(runButton, Skyport_Command$ProgressiveTest.j(layoutChars, 31191 << 16 | 0x4db6, false, 3));

        // Create the progress monitor
        final int MIN = 0;
        final int MAX = 100;
        char[] firstMessageChars = ""
        .toCharArray();
        firstMessageChars[18] ^= 0x7c11;
        char[] secondMessageChars = ""
        .toCharArray();
        secondMessageChars[16] ^= 0x1e13;
        char[] noteTitleChars = "".toCharArray();
        noteTitleChars[8] ^= 0x4914;
        final ProgressMonitor monitor = new ProgressMonitor(
                frame,
                new String[]{Skyport_Command$ProgressiveTest.j(firstMessageChars, 4058 << 16 | 0x6f04, true, 0),
                        Skyport_Command$ProgressiveTest.j(secondMessageChars, 8253 << 16 | 0x56ed, true, 5)},
                Skyport_Command$ProgressiveTest.j(noteTitleChars, 10171 << 16 | 0x4a01, false, 2),
                MIN,
                MAX);

         // Run the task in another thread
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                int sleepTime = 500;  // ms
                // Run a task that takes a while
                // Note: any Swing components must be manipulated
                // only from the event dispatch thread!
                for (int i = MIN + 1; i < MAX; i++) {
                    try {
                        // Set the information to be displayed in
                        // the monitor dialog.
                        char[] noteChars = "".toCharArray();
                        noteChars[1] ^= 0x7dbb;
                        monitor.setNote(Skyport_Command$ProgressiveTest.j(noteChars, 798 << 16 | 0x647a, true, 5)+i);
                        // Update the progress monitor which updates the
                        // progress bar as a side effect
                        monitor.setProgress(i);
                        // Stop when the user cancels
                        if (monitor.isCanceled()){
                            monitor.setProgress(MAX);
                            break;
                        }
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }
                monitor.close();
            }
        };

        runButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Thread t = new Thread(runnable);
                t.start();
            }
        });


        frame.setSize(200, 300);
        frame.setVisible(true);
    }
}
