// Stand-in for the tilt sensor: the window sets it from the pointer, -1 to 1, x to the right and
// y upward.
package net.sunflat.engine.core;

public class Accelerometer {
	
	private float x, y;
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
}
