// Stand-in for the engine's IntValue: a boxed int.
package net.sunflat.engine.core;

public class IntValue {
	
	private int value;
	
	public IntValue(int value) {
		this.value = value;
	}
	
	public int get() {
		return value;
	}
	
	public void set(int value) {
		this.value = value;
	}
	
}
