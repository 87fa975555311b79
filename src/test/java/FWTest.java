/*
 * Boots the game in a headless 240 by 320 emulator and checks its static state: screen pixels,
 * snow arrays, key fields and the tune player. Tests run in name order because each relies on
 * earlier ones, and waits poll instead of sleeping fixed times.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts FW in the emulator as a phone does; the tests share it and the last one ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FWTest {

	static final int BACKGROUND = 0xff102040, WHITE = 0xffffffff, SLED1 = 0xffc82828, SLED2 = 0xffe6b41e;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "FW" });
		// Waits for the game thread to move frame off zero.
		assertTrue(until(() -> M.frame > 0));
	}

	/**
	 * Polls every 25 ms, at most 400 times or about ten seconds; returns false on timeout so
	 * assertTrue fails.
	 */
	static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		M.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void test1StartFillsTheScreenWithTheBackground() {
		assertTrue(M.instance.isShown());
		assertEquals(240, M.screen.getWidth());
		assertEquals(320, M.screen.getHeight());
		assertEquals(BACKGROUND, pixel(0, 319));
		assertEquals(BACKGROUND, pixel(239, 300));
	}

	@Test
	public void test2SnowFallsInTheTopRowsAndRestartsAtTheTop() throws Exception {
		assertEquals(260, M.maxY);
		int y = M.star_y[0], x = M.star_x[0];
		assertTrue(until(() -> M.star_y[0] < y));
		assertTrue(until(() -> M.star_x[0] != x));
		assertTrue(until(() -> {
			int[] rgb = new int[240 * 320];
			M.screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
			int white = 0;
			for (int i = 0; i < rgb.length; i++) {
				if (rgb[i] == WHITE) {
					// Index 240 * 261 starts row 261, so snow must stay in rows 0 to 260.
					if (i >= 240 * 261) {
						return false;
					}
					white++;
				}
			}
			return white > 0 && white <= 60;
		}));
	}

	@Test
	public void test3SledsShowOneByOneAndVanishWhenFrameWraps() throws Exception {
		// The waits must pass in order: both sleds, then after frame wraps only the first, then
		// none early in the cycle.
		assertTrue(until(() -> M.frame > 30 && M.frame < 110 && pixel(227, 272) == SLED1 && pixel(212, 288) == SLED2));
		assertTrue(until(() -> M.frame > 12 && M.frame < 18 && pixel(227, 272) == SLED1 && pixel(212, 288) == BACKGROUND));
		assertTrue(until(() -> M.frame > 1 && M.frame < 9 && pixel(227, 272) == BACKGROUND));
	}

	@Test
	public void test4KeysReachTheCanvas() throws Exception {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(53);
		assertTrue(until(() -> M.keyCode == 53 && M.keyHeld == 53));
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(53);
		assertTrue(until(() -> M.keyHeld == 0));
		// keyCode keeps the last key after release; only keyHeld clears.
		assertEquals(53, M.keyCode);
	}

	@Test
	public void test5TuneLoops() throws Exception {
		assertEquals(Player.STARTED, P.player.getState());
		long[] last = { P.player.getMediaTime() };
		// Media time is in microseconds, so this is half a second of play.
		assertTrue(until(() -> P.player.getMediaTime() > last[0] + 500000));
		// A drop in media time means playback wrapped to the start.
		assertTrue(until(() -> {
			long time = P.player.getMediaTime(), before = last[0];
			last[0] = time;
			return time < before;
		}));
		assertEquals(Player.STARTED, P.player.getState());
	}

	@Test
	public void test6MissingTuneFails() {
		// No such resource, so creating the player throws and the call returns 0.
		assertEquals(0, P.a("/missing.mid", "audio/midi"));
	}

	@Test
	public void test7ExitEndsTheMidlet() throws Exception {
		FW.fw.destroyApp(true);
		assertNotSame(FW.fw, MIDletBridge.getCurrentMIDlet());
	}
}
