/*
 * Robolectric tests for the button-based screens: the Presentation2 start, the Machine2 keyboard
 * and sharing, Configuration2's rotor and key choice, and Steckerbrett2's plugboard. Each test
 * starts activities and clicks views by id, then answers the latest AlertDialog or fills the
 * latest PopupWindow. It then checks the Enigma singleton and the SharedPreferences file named by
 * Machine.PREFS_NAME. These two are shared state: Machine2 reads what earlier steps saved, and
 * some tests set the singleton's rotors, keys and plugs before opening a screen.
 */
package com.Dorlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import simulator.Enigma;

@RunWith(RobolectricTestRunner.class)
public class ButtonScreensTest {

	/**
	 * The preferences file the screens save to and load from; mode 0 is MODE_PRIVATE.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Machine.PREFS_NAME, 0);
	}

	/**
	 * After the click, the main looper is idled so that work posted by the button, such as
	 * finishing or starting the next activity, has run before the test asserts.
	 */
	private static AlertDialog answer(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String message() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * Looks up a string resource by name at run time, so assertions follow whatever text the
	 * resources hold; an unknown name gives identifier 0, and getString then throws.
	 */
	private static String text(String id) {
		return RuntimeEnvironment.getApplication().getString(
				RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "string", "com.Dorlalor"));
	}

	/**
	 * The newest PopupWindow shown in the application, such as the key chooser or a status window.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Chooses letter i in the open KeyPopUp and accepts it. */
	private static void chooseKey(int i) {
		// The spinner index is the letter's place in the alphabet: 0 is A, 1 is B and 25 is Z.
		PopupWindow pw = popup();
		((Spinner) pw.getContentView().findViewById(R.id.spKeys)).setSelection(i);
		pw.getContentView().findViewById(R.id.acceptKey).performClick();
		// Accepting must close the popup; if it stays open, the test fails here.
		assertFalse(pw.isShowing());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Package-private so TouchScreensTest can read Machine2's labels too.
	 */
	static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Activity startPresentation() {
		Activity p = Robolectric.setupActivity(Presentation2.class);
		click(p, R.id.bstart);
		return p;
	}

	@Test
	public void firstStartAcceptSavesRandomSettings() {
		Activity p = startPresentation();
		// With no settings saved, the start asks whether to choose settings at random.
		assertEquals(text("questionInit"), message());
		answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals(Machine2.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.isFinishing());
		SharedPreferences s = prefs();
		// A missing rotor reads as 0, which the positive checks reject, so every rotor must be
		// saved and all three must differ.
		int r1 = s.getInt("rotor1", 0), r2 = s.getInt("rotor2", 0), r3 = s.getInt("rotor3", 0);
		assertTrue(r1 != r2 && r2 != r3 && r1 != r3 && r1 > 0 && r2 > 0 && r3 > 0);
		assertEquals("B", s.getString("reflector", null));
		// Each letter stores its partner as a one-letter string; the partner must point back, so
		// plugs always come in pairs and a free letter names itself. A missing key gives "", and
		// charAt(0) throws.
		for (char c = 'A'; c <= 'Z'; c++) {
			char partner = s.getString("Stecker" + c, "").charAt(0);
			assertEquals(Character.toString(c), s.getString("Stecker" + partner, null));
		}
		assertTrue(s.getString("key1", "").matches("[A-Z]"));
	}

	@Test
	public void firstStartCancelSavesDefaultsAndLaterStartsOpenTheMachine() {
		Activity p = startPresentation();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Machine2.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences s = prefs();
		// Cancel saves the machine's defaults: rotor III in slot 3, key A and no plugs.
		assertEquals(3, s.getInt("rotor3", 0));
		assertEquals("A", s.getString("SteckerA", null));
		assertEquals("A", s.getString("key2", null));

		// Clears the recorded dialogs, so the null check below shows that a second start asks
		// nothing.
		ShadowDialog.reset();
		Activity again = startPresentation();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(Machine2.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, prefs().getInt("rotor3", 0));
	}

	/**
	 * Taps the view with id "Button" plus each character in turn, so "AAA" presses ButtonA three
	 * times; TouchScreensTest also uses this.
	 */
	static Activity machine(String typed) {
		Activity m = Robolectric.setupActivity(Machine2.class);
		for (char c : typed.toCharArray())
			click(m, m.getResources().getIdentifier("Button" + c, "id", "com.Dorlalor"));
		return m;
	}

	@Test
	public void machineEnciphersTappedLettersWithTheSavedSettings() {
		Activity m = machine("AAAAA");
		// BDZGO is what five A's give on rotors I, II, III with reflector B, start AAA and no
		// plugs. Five steps move the fast rotor from A to F, and the middle one stays at A.
		assertEquals("BDZGO", label(m, R.id.text_cypher));
		assertEquals("A", label(m, R.id.ButtonK2));
		assertEquals("F", label(m, R.id.ButtonK3));

		// Saved straight into the preferences, so the next Machine2 must read the B-Z plug and
		// key3 Z from there.
		prefs().edit().putString("SteckerB", "Z").putString("SteckerZ", "B").putString("key3", "Z").commit();
		m = machine("A");
		assertEquals("A", label(m, R.id.ButtonK2));
		// One letter steps key3 from Z to A, since incrementKey wraps (25 + 1) % 26 = 0; key2
		// stays A.
		assertEquals("A", label(m, R.id.ButtonK3));
		Enigma e = Enigma.getInstancia();
		// Rebuilds the start keys on the singleton, which still holds Machine2's rotors and plugs,
		// so cifrar must light the same letter that Machine2 showed.
		e.setKey('A', 'A', 'Z');
		assertEquals(label(m, R.id.text_cypher).charAt(0), e.cifrar('A'));
		assertEquals('Z', e.getSteckers('B'));
	}

	@Test
	public void shareCopiesAndOffersTheText() {
		Activity m = machine("AAA");
		click(m, R.id.shared);
		assertEquals(text("copy_cipher"), message());
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// BDZ is the first three letters of the BDZGO check, sent as EXTRA_TEXT inside the
		// chooser.
		assertEquals("BDZ", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		ClipboardManager clip = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("BDZ", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void configurationNeedsThreeRotorsAndSetsTheMachine() {
		Activity c = Robolectric.setupActivity(Configuration2.class);
		// ButtonR4 puts rotor IV in the first free slot and opens the key popup; index 1 makes its
		// key B.
		click(c, R.id.ButtonR4);
		chooseKey(1);
		// With one rotor chosen, ButtonKC shows errorConf and starts no other screen.
		click(c, R.id.ButtonKC);
		assertEquals(text("errorConf"), message());
		assertNull(shadowOf(c).getNextStartedActivity());

		click(c, R.id.ButtonR2);
		chooseKey(2);
		click(c, R.id.ButtonR5);
		chooseKey(25);
		click(c, R.id.ButtonR1);
		assertFalse("a fourth rotor asks for no key", popup().isShowing());
		click(c, R.id.ButtonKC);

		Enigma e = Enigma.getInstancia();
		// Slots fill left to right in the order the rotors were chosen: IV, II, V with keys B, C,
		// Z.
		assertEquals(4, e.getRotor(1));
		assertEquals(2, e.getRotor(2));
		assertEquals(5, e.getRotor(3));
		assertEquals("BCZ", "" + e.getKey(1) + e.getKey(2) + e.getKey(3));
		assertEquals(Steckerbrett2.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		click(c, R.id.ButtonKW);
		// The status popup shows rotors as Roman numerals and keys as letters: slot 1 holds IV,
		// slot 3 holds V, and slot 2's key is C.
		View status = popup().getContentView();
		assertEquals("IV", ((TextView) status.findViewById(R.id.infoK1R)).getText().toString());
		assertEquals("V", ((TextView) status.findViewById(R.id.infoK3R)).getText().toString());
		assertEquals("C", ((TextView) status.findViewById(R.id.infoK2K)).getText().toString());
	}

	@Test
	public void plugboardPlugsResetsAndSavesForTheMachine() {
		Enigma e = Enigma.getInstancia();
		// Set on the singleton before Steckerbrett2 opens, so the screen starts from no plugs and
		// these rotors and keys.
		e.initSteckers();
		e.setRotores(3, 1, 2);
		e.setKey('X', 'Y', 'Z');
		Activity s = Robolectric.setupActivity(Steckerbrett2.class);
		click(s, R.id.ButtonA_S);
		// Index 2 plugs A to C, and C's button is then disabled because it is taken.
		chooseKey(2);
		assertEquals('C', e.getSteckers('A'));
		assertFalse(s.findViewById(R.id.ButtonC_S).isEnabled());

		click(s, R.id.ButtonD_S);
		// Index 0 asks to plug D to A, which is already plugged, so errorStecker shows and D
		// (index 3) stays free.
		chooseKey(0);
		assertEquals(text("errorStecker"), message());
		assertFalse(e.hasStecker(3));

		click(s, R.id.ButtonKR);
		View board = popup().getContentView();
		assertEquals("C", ((TextView) board.findViewById(R.id.infoS_A)).getText().toString());
		// The board shows each letter's partner, or "-" for a free letter.
		assertEquals("-", ((TextView) board.findViewById(R.id.infoS_B)).getText().toString());
		board.findViewById(R.id.resetKey).performClick();
		assertEquals(text("questionReset"), message());
		// Accepting the reset frees A again and re-enables C's button.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(e.hasStecker(0));
		assertTrue(s.findViewById(R.id.ButtonC_S).isEnabled());

		click(s, R.id.ButtonB_S);
		// Index 4 plugs B to E.
		chooseKey(4);
		click(s, R.id.ButtonKC);
		assertEquals(text("questionSave"), message());
		answer(AlertDialog.BUTTON_POSITIVE);
		SharedPreferences p = prefs();
		// Saving writes every plug, with the freed A naming itself, and also the rotors and keys
		// set on the singleton above.
		assertEquals("E", p.getString("SteckerB", null));
		assertEquals("A", p.getString("SteckerA", null));
		assertEquals(3, p.getInt("rotor1", 0));
		assertEquals("Z", p.getString("key3", null));
		Intent next = shadowOf(s).getNextStartedActivity();
		// The next intent carries configured=true; Machine2 is built from it below.
		assertTrue(next.getBooleanExtra("configured", false));

		Activity m = Robolectric.buildActivity(Machine2.class, next).setup().get();
		assertEquals("X", label(m, R.id.ButtonK1));
		click(m, R.id.ButtonB);
		char lit = label(m, R.id.text_cypher).charAt(0);
		e.setKey('X', 'Y', 'Z');
		// From the same XYZ start, the singleton reproduces Machine2's letter with the B-E plug in
		// place, and without plugs it gives a different letter.
		assertEquals(lit, e.cifrar('B'));
		e.initSteckers();
		e.setKey('X', 'Y', 'Z');
		assertNotEquals(lit, e.cifrar('B'));
	}
}
