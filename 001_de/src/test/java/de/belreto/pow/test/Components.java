package de.belreto.pow.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Looks into the program's windows for the tests that drive them.
 */
public class Components {

	/** Every component of the given type in the container, at any depth, in tree order. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** A showing window of the type, or null. */
	public static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && type.isInstance(window)) {
				return type.cast(window);
			}
		}
		return null;
	}

	/** The first part of the type that shows, in any window, or null. */
	public static <T extends Component> T showingPart(Class<T> type) {
		for (Window window : Window.getWindows()) {
			for (T part : find(window, type)) {
				if (part.isShowing()) {
					return part;
				}
			}
		}
		return null;
	}

	/** The call's result, computed on the event thread. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** The condition's first result other than null, asked on the event thread for 20 seconds. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T result = onEdt(condition);
			if (result != null) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
