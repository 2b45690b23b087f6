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
        JFrame frame = new JFrame("ProgressMonitor Demo");
        final JButton runButton = new JButton("Run");
        Container contentPane = frame.getContentPane();
        contentPane.add(runButton, "Center");

        // Create the progress monitor
        final int MIN = 0;
        final int MAX = 100;
        final ProgressMonitor monitor = new ProgressMonitor(
                frame,
                new String[]{"Running a long task", "Please be patient"},
                "Starting up",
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
                        monitor.setNote("Step "+i);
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
