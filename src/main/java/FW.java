import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet {

	public static FW fw;

	public void startApp() {
		// startApp comes again on resume after pauseApp; the game is set going once only.
		if (fw == this) {
			return;
		}
		fw = this;
		M.instance = new M();
		M.instance.setFullScreenMode(true);
		M.screen = Image.createImage(M.instance.getWidth(), M.instance.getHeight());
		M.graphics = M.screen.getGraphics();
		Display.getDisplay(this).setCurrent(M.instance);
		new Thread(M.instance).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
