// Stand-in for the engine's random source: the generator that MathUtil draws from, with its seed.
package net.sunflat.engine.core;

public class Random extends java.util.Random {
	
	private final int seed;
	
	Random(int seed) {
		super(seed);
		this.seed = seed;
	}
	
	public int getSeed() {
		return seed;
	}
	
}
