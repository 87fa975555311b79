/*
 * Draws a looping winter animation on a MIDP canvas: run calls init, which loads the background
 * and two sled images, reads bounds from the off-screen image, makes three P.a calls and then
 * enters game. game scatters 60 dots, then on each pass redraws the background, moves the dots
 * through stars, draws sled sprites chosen by the frame counter onto the shared off-screen image
 * and asks the canvas to show it. paint only copies that image, so screen, graphics and instance
 * must be set before run starts.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M extends Canvas implements Runnable {

	public static Image screen;
	public static Graphics graphics;

	public static int keyCode;
	public static int keyHeld;
	public static int[] inputCodes;
	public static Random random;
	public static Image snowImage;

	public static int[] star_x;
	public static int[] star_group;
	public static Image sled1;
	public static Image sled2;
	public static int[] star_y;
	public static int maxX;
	public static int index;
	public static int maxY;
	public static int frame;
	public static M instance;

	public void paint(Graphics g) {
		// Anchor 20 is TOP|LEFT, so the image's corner sits at the canvas origin.
		g.drawImage(M.screen, 0, 0, 20);
	}

	public void run() {
		try {
			// Any exception from init, such as a missing image resource, ends the thread without a
			// report.
			init();
			return;
		} catch (Exception exception) {
			return;
		}
	}

	public void keyPressed(int inputCode) {
		keyCode = inputCode;
		keyHeld = inputCode;
	}

	public void keyReleased(int releaseCode) {
		// Only keyHeld clears on release; keyCode keeps the last key pressed.
		keyHeld = 0;
	}

	public static void clearScreen() throws Exception {
		M.graphics.drawImage(M.snowImage, 0, 0, 20);
		// White is left set for the fillRect dots drawn next in stars.
		M.graphics.setColor(255, 255, 255);
	}

	public static void stars() throws Exception {
		index = 1;

		while (60 >= index) {
			// The group of 1 to 3 sets the speed: group 3 falls 6 pixels per frame.
			star_y[index - 1] += star_group[index - 1] * 2;
			if ((star_y[index - 1] <= maxY ? 0 : -1) != 0) {
				star_y[index - 1] = 0;
				// Masking clears the sign bit so the remainder is never negative; with maxX 240
				// the column is 1 to 240.
				star_x[index - 1] = (random.nextInt() & Integer.MAX_VALUE) % maxX + 1;
				star_group[index - 1] = (random.nextInt() & Integer.MAX_VALUE) % 3 + 1;
			}
			M.graphics.fillRect(star_x[index - 1], star_y[index - 1], 1, 1);
			++index;
		}

	}

	public static void game() throws Exception {
		index = 1;

		while (60 >= index) {
			star_x[index - 1] = (random.nextInt() & Integer.MAX_VALUE) % maxX + 1;
			star_y[index - 1] = (random.nextInt() & Integer.MAX_VALUE) % maxY + 1;
			star_group[index - 1] = (random.nextInt() & Integer.MAX_VALUE) % 3 + 1;
			++index;
		}

		while (true) {
			clearScreen();
			stars();
			// Each sprite appears once frame reaches its threshold, so one more is added every 10
			// frames until all eleven show at frame 110.
			if ((frame < 10 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, 226, 269, 20);
			}
			if ((frame < 20 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled2, 211, 276, 20);
			}
			if ((frame < 30 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, 174, 266, 20);
			}
			if ((frame < 40 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled2, 163, 274, 20);
			}
			if ((frame < 50 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, 121, 266, 20);
			}
			if ((frame < 60 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled2, 110, 275, 20);
			}
			if ((frame < 70 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, 67, 265, 20);
			}
			if ((frame < 80 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled2, 57, 274, 20);
			}
			if ((frame < 90 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, 17, 261, 20);
			}
			if ((frame < 100 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled2, 6, 269, 20);
			}
			if ((frame < 110 ? 0 : -1) != 0) {
				M.graphics.drawImage(sled1, -30, 257, 20);
			}
			M.instance.repaint();
			M.instance.serviceRepaints();
			Thread.sleep(50L);
			// After frame 120 the counter wraps to 1, giving a 120-frame cycle.
			if ((frame < 120 ? 0 : -1) != 0) {
				frame = 0;
			}
			++frame;
			// This condition is never true, so only an exception ends the loop.
			if (0 != 0) {
				break;
			}
		}
	}

	public static void init() throws Exception {
		M.random = new Random();
		M.inputCodes = new int[25];
		M.keyCode = 0;
		M.keyHeld = 0;
		M.star_x = new int[60];
		M.star_y = new int[60];
		M.star_group = new int[60];
		M.index = 0;
		M.maxX = 0;
		M.maxY = 0;
		M.frame = 0;
		M.snowImage = Image.createImage(1, 1);
		M.sled1 = Image.createImage(1, 1);
		M.sled2 = Image.createImage(1, 1);
		M.snowImage = Image.createImage("/sneg1.png");
		M.sled1 = Image.createImage("/sled1.png");
		M.sled2 = Image.createImage("/sled2.png");
		M.maxX = M.screen.getWidth();
		// Dots respawn once they pass 60 pixels above the bottom edge.
		M.maxY = M.screen.getHeight() - 60;
		// ~x is nonzero unless x is -1, so any other result destroys the app, and joining the
		// current thread then blocks it indefinitely.
		if (~P.a("/sadness.mid", "audio/midi") != 0) {
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000L);
		}
		if (~P.a(-1) != 0) {
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000L);
		}
		if (~P.a() != 0) {
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000L);
		}
		game();
		FW.fw.destroyApp(true);
	}
}
