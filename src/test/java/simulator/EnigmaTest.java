/*
 * Tests the Enigma simulator through one shared instance, which is reset to rotors 1-2-3,
 * reflector B, an empty plugboard and key AAA before each test. The tests drive it one keypress at
 * a time and then check the output and the window letters.
 */
package simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EnigmaTest {
	private final Enigma enigma = Enigma.getInstancia();

	@Before
	public void reset() {
		enigma.setRotores(1, 2, 3);
		enigma.setReflector('B');
		enigma.initSteckers();
		enigma.setKey('A', 'A', 'A');
	}

	/**
	 * Each call to enigma.cifrar steps the rotors before enciphering, so a string's output depends
	 * on every earlier letter.
	 */
	private String cifrar(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) out.append(enigma.cifrar(c));
		return out.toString();
	}

	private String keys() {
		return "" + enigma.getKey(1) + enigma.getKey(2) + enigma.getKey(3);
	}

	@Test
	public void enciphersThePublishedCheck() {
		assertEquals("BDZGO", cifrar("AAAAA"));
		// Five keypresses move the right rotor from A to F and leave the other two rotors unmoved.
		assertEquals("AAF", keys());
	}

	@Test
	public void theSameStartDeciphersWithPlugsAndReflectorC() {
		enigma.setRotores(Enigma.TYPE_ROTOR.RT_IV, Enigma.TYPE_ROTOR.RT_V, Enigma.TYPE_ROTOR.RT_I);
		enigma.setReflector(Enigma.TYPE_REFLECTOR.UKW_C);
		enigma.setSteckers('A', 'M');
		enigma.setSteckers('Q', 'Z');
		enigma.setKey('J', 'Z', 'Q');
		String cipher = cifrar("WETTERBERICHTQZAM");
		enigma.setKey('J', 'Z', 'Q');
		assertEquals("WETTERBERICHTQZAM", cifrar(cipher));
		// A letter never enciphers to itself, because the reflector sends each letter to a
		// different one.
		for (int i = 0; i < cipher.length(); i++)
			assertNotEquals("WETTERBERICHTQZAM".charAt(i), cipher.charAt(i));
	}

	@Test
	public void theMiddleRotorDoubleSteps() {
		// Trace of the double step: from U to V nothing carries, V to W turns the middle rotor D
		// to E, and a middle rotor sitting at E then steps itself and the left rotor together,
		// giving BFX.
		enigma.setKey('A', 'D', 'U');
		enigma.cifrar('A');
		assertEquals("ADV", keys());
		enigma.cifrar('A');
		assertEquals("AEW", keys());
		enigma.cifrar('A');
		assertEquals("BFX", keys());
	}

	@Test
	public void thePlugboardIsAlwaysASetOfPairs() {
		enigma.setSteckers('A', 'B');
		assertEquals('B', enigma.getSteckers('A'));
		assertEquals(0, enigma.getSteckers(1));
		// Plugging B to C breaks the earlier A-B pair, so A is left unplugged.
		enigma.setSteckers('B', 'C');
		assertFalse(enigma.hasStecker(0));
		assertEquals('C', enigma.getSteckers('B'));
		assertEquals('B', enigma.getSteckers('C'));
		enigma.setSteckers('C', 'C');
		assertFalse(enigma.hasStecker(1));
		enigma.setSteckers('D', 'E');
		enigma.initSteckers();
		for (int i = 0; i < Enigma.getSteckerSize(); i++) assertFalse(enigma.hasStecker(i));
	}

	@Test
	public void incrementKeyTurnsOneRotorFromZToA() {
		enigma.setKey('Q', 'E', 'Z');
		enigma.incrementKey(3);
		assertEquals("QEA", keys());
		enigma.incrementKey(1);
		assertEquals("REA", keys());
	}

	@Test
	public void randomStartsAreValid() {
		for (int n = 0; n < 50; n++) {
			int[] p = Enigma.getRandomSteckers();
			// p[p[i]] == i means every letter maps to a partner that maps back to it, and an
			// unplugged letter maps to itself.
			for (int i = 0; i < p.length; i++) assertEquals(i, p[p[i]]);
			int[] r = Enigma.getRandomRotors();
			assertTrue(r[0] != r[1] && r[1] != r[2] && r[0] != r[2]);
			for (int x : r) assertTrue(1 <= x && x <= 5);
			char k = Enigma.getRandomKey();
			assertTrue('A' <= k && k <= 'Z');
		}
	}
}
