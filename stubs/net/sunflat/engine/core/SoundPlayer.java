// Stand-in for the engine's sound device: it prints the sound's number instead of playing it.
package net.sunflat.engine.core;

public class SoundPlayer {
	
	public void play(int sound) {
		System.out.println("sound " + sound);
	}
	
}
