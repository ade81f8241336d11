/*
 * Entry point: builds the engine, then starts a new PlayScene on it, which Engine.start runs in a
 * window.
 */
package app.game;

import net.sunflat.engine.core.Engine;

public class Main {
	
	/** With the argument "tilt" the game plays by tilt, else by the keys. */
	public static void main(String[] args) {
		Engine engine = new Engine(args.length > 0 && args[0].equals("tilt"));
		engine.start(new PlayScene(engine));
	}
	
}
