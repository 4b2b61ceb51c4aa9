package waitScreen;

import javax.swing.Timer;

import windowApp.WaitScreen;

/**
 * Wait window that shows itself and closes after the given milliseconds.
 */
public class WaitScreenBank extends WaitScreen {

	private static final long serialVersionUID = 1L;

	public WaitScreenBank(String action, int milliseconds) {
		super(action);
		setVisible(true);
		// One-shot timer. It disposes the window on the event thread after the given milliseconds.
		Timer timer = new Timer(milliseconds, e -> dispose());
		timer.setRepeats(false);
		timer.start();
	}

}
