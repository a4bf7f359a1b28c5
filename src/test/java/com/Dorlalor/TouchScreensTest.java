/*
 * Robolectric tests for the touch-drawn screens Machine, Configuration and Steckerbrett, and for
 * the Presentacion splash. Touches go straight to an activity's onTouchEvent as a down and an up
 * at screen coordinates. Results are read from the Enigma singleton and the saved preferences, or
 * from pixels of the drawn view, which native graphics mode renders for real. Some tests chain
 * screens, so changes one screen makes to the singleton or the preferences must appear in the
 * next.
 */
package com.Dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import simulator.Enigma;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchScreensTest {
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Machine.PREFS_NAME, 0);
	}

	/**
	 * A down and an up at the same point; Configuration acts on the up, for example to turn the
	 * reflector or to open the exit question.
	 */
	private static void tap(Activity a, float x, float y) {
		drag(a, x, y, x, y);
	}

	/**
	 * There is no move event: Configuration picks a rotor up on the down and drops it on a slot,
	 * or nowhere, on the up.
	 */
	private static void drag(Activity a, float x0, float y0, float x1, float y1) {
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * The latest dialog includes the AlertDialogs that Message builds for each screen's exit
	 * question.
	 */
	private static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the screen shows at (x, y). */
	private static int pixel(Activity a, int x, int y) {
		// The first child of the content frame is the custom view passed to setContentView.
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// 320 by 480 pixels, the size the tests' coordinates assume.
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** Whether the lamp drawn at (x, y) is lit: above its letter, it shows yellow, not grey. */
	private static boolean lit(Activity a, int x, int y) {
		// Samples 10 right of and 3 below the lamp's top-left corner. Grey has equal red and blue,
		// so the difference is 0; yellow such as (255, 255, 0) gives 255, well over 0x40 = 64.
		int p = pixel(a, x + 10, y + 3);
		return Color.red(p) - Color.blue(p) > 0x40;
	}

	private static String keys(Enigma e) {
		return "" + e.getKey(1) + e.getKey(2) + e.getKey(3);
	}

	@Test
	public void machineEnciphersATappedAndATypedLetterAndLightsItsLamp() {
		Activity m = Robolectric.setupActivity(Machine.class);
		// No lamp is lit before any key is pressed.
		assertFalse(lit(m, 186, 296));
		tap(m, 58, 415);                          // the key A
		assertTrue(lit(m, 186, 296));             // the lamp B
		// A hardware key goes through dispatchKeyEvent on ACTION_UP and enciphers like a tap; D is
		// the second letter of the BDZGO check.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertTrue(lit(m, 114, 274));             // the lamp D
		assertFalse(lit(m, 186, 296));
		// Two letters stepped the fast rotor twice.
		assertEquals("AAC", keys(Enigma.getInstancia()));
	}

	@Test
	public void aTapOnAKeyWheelTurnsThatRotorAlone() {
		Activity m = Robolectric.setupActivity(Machine.class);
		// The key wheel of slot 2 turns only that rotor, with no stepping of the others and no
		// lamp.
		tap(m, 132, 203);
		assertEquals("ABA", keys(Enigma.getInstancia()));
		assertFalse(lit(m, 52, 274));
	}

	@Test
	public void machineWaitsForConfigurationAndSteckerbrettAndTakesTheirChanges() {
		ActivityController<Machine> c = Robolectric.buildActivity(Machine.class).setup();
		Machine m = c.get();
		// One typed letter makes the keys AAB.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// Opens Configuration for a result.
		tap(m, 260, 240);
		Intent conf = shadowOf(m).getNextStartedActivityForResult().intent;
		// While Configuration is in front, stopping the machine must not finish it.
		c.pause().stop();
		assertFalse(m.isFinishing());
		Activity cf = Robolectric.buildActivity(Configuration.class, conf).setup().get();
		// Configuration is built with the intent the machine sent.
		tap(cf, 40, 290);                // reflector B to C
		tap(cf, 100, 100);
		answer(AlertDialog.BUTTON_POSITIVE);
		c.restart().resume();
		// The result delivered is RESULT_CANCELED, so the changes checked below come through the
		// singleton.
		shadowOf(m).receiveResult(conf, Activity.RESULT_CANCELED, null);

		tap(m, 160, 470);
		Intent plugs = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(Steckerbrett.class.getName(), plugs.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(Steckerbrett.class, plugs).setup().get();
		tap(s, 40, 265);
		// Taps on A then B plug A to B.
		tap(s, 66, 265);
		tap(s, 100, 100);
		// Cancelling Steckerbrett still applies the pair to the machine, as the check on A below
		// shows.
		answer(AlertDialog.BUTTON_NEGATIVE);
		shadowOf(m).receiveResult(plugs, Activity.RESULT_CANCELED, null);
		c.pause().stop();
		// After Steckerbrett, stopping the machine does finish it.
		assertTrue("leaving the machine closes it", m.isFinishing());

		Enigma e = Enigma.getInstancia();
		// The keys set by the typed letter survive both screens.
		assertEquals("AAB", keys(e));
		assertEquals(Enigma.TYPE_REFLECTOR.UKW_C, e.getReflector());
		assertEquals('B', e.getSteckers('A'));
		// The space key also opens Configuration.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		assertEquals(Configuration.class.getName(),
				shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void configurationDropsRotorsAndTurnsTheReflector() {
		Enigma e = Enigma.getInstancia();
		e.setRotores(1, 2, 3);
		e.setReflector('B');
		e.setKey('K', 'E', 'Y');
		Activity c = Robolectric.setupActivity(Configuration.class);
		// Rotor V sits at left 250; the left slot spans x 80 to 120 and, with the 28-pixel touch
		// offset, y 258 to 318.
		drag(c, 270, 400, 100, 290);    // rotor V on the left slot
		// x 250 lies right of every slot, so rotor III is dropped and no slot changes.
		drag(c, 150, 400, 250, 100);    // rotor III dropped outside
		drag(c, 90, 400, 220, 290);     // rotor II on the right slot
		tap(c, 40, 290);                // reflector B to C
		tap(c, 100, 100);
		// Cancel still copies the slots and the reflector into the machine, but saves nothing.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(c.isFinishing());
		// The middle slot keeps rotor II from setRotores(1, 2, 3), and the right slot now holds II
		// too.
		assertEquals("5 2 2 UKW_C", e.getRotor(1) + " " + e.getRotor(2) + " " + e.getRotor(3) + " " + e.getReflector());
		assertFalse(prefs().contains("rotor1"));

		c = Robolectric.setupActivity(Configuration.class);
		// The new screen starts from the singleton's UKW_C; each tap moves to ordinal (n + 1) % 3,
		// so C (2) goes to A (0), then to B (1).
		tap(c, 40, 290);
		tap(c, 40, 290);                // C to A to B
		tap(c, 100, 100);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Enigma.TYPE_REFLECTOR.UKW_B, e.getReflector());
		SharedPreferences p = prefs();
		// The keys come from setKey('K', 'E', 'Y'), and the reflector is saved as 'A' + ordinal,
		// here B.
		assertEquals("5 2 2 B KEY", p.getInt("rotor1", 0) + " " + p.getInt("rotor2", 0) + " " + p.getInt("rotor3", 0)
				+ " " + p.getString("reflector", "") + " " + p.getString("key1", "") + p.getString("key2", "") + p.getString("key3", ""));
	}

	/** Opens Steckerbrett on a machine with the one pair a-b plugged. */
	private static Activity steckerbrett(char a, char b) {
		// Clears every plug first, so only a and b are plugged.
		Enigma.getInstancia().initSteckers();
		Enigma.getInstancia().setSteckers(a, b);
		return Robolectric.setupActivity(Steckerbrett.class);
	}

	@Test
	public void theButtonScreensOpenAndKeepThePlugAndReflectorThatTheTouchScreensSaved() {
		Enigma e = Enigma.getInstancia();
		e.setRotores(1, 2, 3);
		e.setReflector('B');
		e.setKey('A', 'A', 'A');
		Activity c = Robolectric.setupActivity(Configuration.class);
		tap(c, 40, 290);                // reflector B to C
		tap(c, 100, 100);
		// Accepting saves reflector C to the preferences.
		answer(AlertDialog.BUTTON_POSITIVE);
		tap(steckerbrett('A', 'M'), 100, 100);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Resets the singleton so that Machine2 must take the A-M plug and reflector C from the
		// saved preferences.
		e.initSteckers();
		e.setReflector('B');

		Activity m = ButtonScreensTest.machine("ENIGMA");
		assertEquals("UCTZZV", ButtonScreensTest.label(m, R.id.text_cypher));

		Activity s = Robolectric.setupActivity(Steckerbrett2.class);
		s.findViewById(R.id.ButtonKC).performClick();
		// Steckerbrett2 saves the singleton, which Machine2 loaded with C, so the saved reflector
		// stays C.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("C", prefs().getString("reflector", null));
	}

	@Test
	public void steckerbrettPairsTwoLettersForTheMachine() {
		Enigma e = Enigma.getInstancia();
		Activity s = steckerbrett('C', 'D');
		tap(s, 40, 265);                 // A
		tap(s, 66, 265);                 // B
		tap(s, 118, 265);                // D, plugged to C
		tap(s, 118, 265);                // D again: freed
		tap(s, 100, 100);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(s.isFinishing());
		assertEquals('B', e.getSteckers('A'));
		assertEquals('A', e.getSteckers('B'));
		// The second tap on D freed the C-D pair, so both C (2) and D (3) are free.
		assertFalse(e.hasStecker(2));
		assertFalse(e.hasStecker(3));
		assertEquals("B", prefs().getString("SteckerA", null));
		// A freed letter is saved as its own partner.
		assertEquals("C", prefs().getString("SteckerC", null));

		// Unplugged, the second letter of the published check enciphers A to D; plugged, B takes A's path.
		e.setRotores(1, 2, 3);
		e.setReflector('B');
		e.setKey('A', 'A', 'B');
		assertEquals('D', e.cifrar('B'));
	}

	@Test
	public void aTapOnAPlugPicksUpThePlugDrawnThere() {
		Enigma e = Enigma.getInstancia();
		Activity s = steckerbrett('A', 'C');
		tap(s, 66, 265);                 // B
		tap(s, 92, 265);                 // C: B-C, and A, freed, is no longer drawn at C
		tap(s, 92, 300);                 // the plug B drawn on C's socket
		tap(s, 100, 100);
		answer(AlertDialog.BUTTON_NEGATIVE);
		// The last tap picked up plug B from C's socket, freeing B-C, and cancel still applies
		// this, so A, B and C are all free.
		for (int i = 0; i < 3; i++) assertFalse(e.hasStecker(i));
	}

	/** Waits until the splash's thread has posted its frames, which it does holding the text view. */
	private static TextView posted(Activity p) throws InterruptedException {
		TextView text = p.findViewById(R.id.text_present);
		// Gives the splash thread time to start on real time; the synchronized block then waits
		// until that thread releases the text view.
		Thread.sleep(500);
		synchronized (text) {
			return text;
		}
	}

	@Test
	public void presentacionTypesRevealsAndOpensTheMachine() throws InterruptedException {
		long start = System.currentTimeMillis();
		Activity p = Robolectric.setupActivity(Presentacion.class);
		TextView text = posted(p);
		// After 580 simulated milliseconds, the text shows four five-letter groups and a fifth
		// group on a new line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29 * 20));
		assertTrue(text.getText().toString().matches("[A-Z]{5} [A-Z]{5} [A-Z]{5} [A-Z]{5}\n[A-Z]{5}"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		String revealed = text.getText().toString();
		assertFalse(revealed.matches("(?s).*[A-Z]{5} [A-Z]{5}.*"));   // the random groups are gone
		assertTrue(revealed.matches("(?s).*[a-z].*"));                 // the random text has no lower case

		Intent next = null;
		// The next start is polled on the wall clock, every 100 ms for up to 20 seconds from the
		// test's start.
		while (next == null && System.currentTimeMillis() - start < 20000) {
			Thread.sleep(100);
			next = shadowOf(p).getNextStartedActivity();
		}
		assertEquals(Machine.class.getName(), next.getComponent().getClassName());
		assertTrue(p.isFinishing());
	}

	@Test
	public void aKeySkipsThePresentacion() throws InterruptedException {
		Activity p = Robolectric.setupActivity(Presentacion.class);
		posted(p);
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// A key press finishes the splash at once.
		assertTrue(p.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After ten simulated seconds, the text is still empty.
		assertEquals("", ((TextView) p.findViewById(R.id.text_present)).getText().toString());
	}
}
