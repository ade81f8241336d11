// Stand-in for the engine's key input: bits 0 up, 1 down, 2 left, 3 right, 4 fire, set by the
// window while the keys are held.
package net.sunflat.engine.core;

public class Input {
	
	private int keys;
	
	public int getKeys() {
		return keys;
	}
	
	public void setKeys(int keys) {
		this.keys = keys;
	}
	
}
