/*
 * Loads, loops and starts one shared Player; each method returns -1 on success and 0 on any
 * exception.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class P {

	public static Player player;

	/**
	 * Call first; the other two act on the player it sets.
	 */
	public static int a(String name, String type) {
		try {
			player = Manager.createPlayer(P.class.getResourceAsStream(name), type);
			player.realize();
			player.prefetch();
			return -1;
		} catch (Exception exception) {
			return 0;
		}
	}

	public static int a(int count) {
		try {
			player.setLoopCount(count);
			return -1;
		} catch (Exception exception) {
			return 0;
		}
	}

	public static int a() {
		try {
			player.start();
			return -1;
		} catch (Exception exception) {
			return 0;
		}
	}
}
