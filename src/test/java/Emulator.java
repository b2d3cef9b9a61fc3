import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs MobileMarket in MicroEmulator inside the test JVM, with the feed stand-in serving files from a
 * temporary folder, and presses keys as a user does. One start per test class (each class has its own JVM).
 */
final class Emulator {
	static final int LSK = -6, RSK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	/** The colour of the box behind "PLEASE TRY AGAIN" and the other short messages. */
	static final int MESSAGE_BOX = 0xb6f4aa;
	static File feeds;
	static HttpServer server;

	/** Starts the feed stand-in on a fresh folder and points HTTP at it. */
	static void serveFeeds() throws Exception {
		feeds = Files.createTempDirectory("feeds").toFile();
		server = FeedServer.start(0, feeds.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Writes the file the stand-in answers a request with. */
	static void feed(String name, String body) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(feeds, name));
		out.write(body.getBytes("UTF-8"));
		out.close();
	}

	static void feedFrom(String example) throws Exception {
		Files.copy(new File("stubs/feeds", example).toPath(), new File(feeds, example).toPath());
	}

	/** Starts the MIDlet (rms "memory", or "file" to keep the record store between starts) and waits for Home. */
	static void startApp(String rms) {
		MarketScreen.mode2 = -1;
		org.microemu.app.Headless.main(new String[] {"--logCallLocation", "false", "--appclassloader", "system",
				"--rms", rms, "MobileMarket"});
		waitFor("the Home screen", () -> MarketScreen.mode2 == 10 && DisplayInfo.screen != null);
	}

	static MarketScreen screen() {
		return DisplayInfo.screen;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(DisplayInfo.midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses and releases a key on the canvas and waits until the screen has handled it. */
	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		settle();
	}

	/** Waits until the events queued so far have run, then lets a few frames pass. */
	static void settle() {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		DisplayInfo.midlet.display.callSerially(done::countDown);
		try {
			done.await(5, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		sleep(100);
	}

	static void keys(int code, int times) {
		for (int i = 0; i < times; i++) {
			key(code);
		}
	}

	/** Presses a device button as the Swing window does, so soft keys fire a form's commands. */
	static void button(String name) {
		J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
			J2SEButton b = (J2SEButton) e.nextElement();
			if (b.getName().equals(name)) {
				im.buttonPressed(b, '\0');
				im.buttonReleased(b, '\0');
				settle();
				return;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Types into the first text fields of the current form. */
	static void type(String... texts) {
		Form form = (Form) current();
		for (int i = 0; i < texts.length; i++) {
			((TextField) form.get(i)).setString(texts[i]);
		}
	}

	/** Goes back to the Home section the way a user does: Back until the exit question, No, Options, Home. */
	static void home() {
		messageGone();
		for (int i = 0; i < 12 && MarketScreen.mode2 != 63; i++) {
			if (current() != screen()) {
				button("SOFT1");
			} else {
				key(RSK);
			}
		}
		key(RSK);
		if (MarketScreen.mode2 != 10) {
			option("Home");
		}
	}

	/** Opens the Options menu and picks the entry with this label. */
	static void option(String label) {
		key(LSK);
		int entry = java.util.Arrays.asList((String[]) get("columnCache")).indexOf(label);
		if (entry < 0) {
			throw new AssertionError("no " + label + " in the Options menu");
		}
		for (int i = 0; i < 12 && getInt("menuCursor") != entry; i++) {
			key(DOWN);
		}
		assertEquals(entry, getInt("menuCursor"));
		key(FIRE);
		waitFor("the section", () -> MarketScreen.mode2 != 6 && MarketScreen.mode2 != 7);
	}

	/** The last frame the emulator painted. */
	static java.awt.image.BufferedImage frame() {
		sleep(200);
		return (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage)
				((org.microemu.device.j2se.J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay())
						.getDisplayImage()).getImage();
	}

	/** Counts the pixels of one colour in a band of the last frame. */
	static int pixels(int rgb, int top, int bottom) {
		java.awt.image.BufferedImage frame = frame();
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				if ((frame.getRGB(x, y) & 0xffffff) == rgb) {
					n++;
				}
			}
		}
		return n;
	}

	/** Waits until a transient message, which blocks the keys, has gone. */
	static void messageGone() {
		waitFor("the message to go", () -> !((Boolean) get("hasNoItems")).booleanValue());
	}

	/** The transient message shown on the canvas ("Stock Added", ...). */
	static String message() {
		return (String) get("greeting");
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (mode2 " + MarketScreen.mode2
						+ ", screenMode " + MarketScreen.screenMode + ")");
			}
			sleep(20);
		}
		sleep(200);
	}

	/** A MarketScreen field, private ones included. */
	static Object get(String name) {
		return field(screen(), name);
	}

	/** A field of any object, private ones included. */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a MarketScreen method, private ones included. */
	static Object call(String name, Class[] types, Object... args) {
		try {
			java.lang.reflect.Method m = MarketScreen.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(screen(), args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new AssertionError(e.getCause());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int getInt(String name) {
		return ((Integer) get(name)).intValue();
	}

	static boolean flag(String name, int slot) {
		return ((boolean[]) get(name))[slot];
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
