// Stand-in for the engine's MathUtil, written from the game's calls.
package net.sunflat.engine.core;

public final class MathUtil {
	
	static final Random GENERATOR = new Random((int) System.nanoTime());
	
	/** From 0 up to 1. */
	public static float random() {
		return GENERATOR.nextFloat();
	}
	
	/** From 0 to n, both inclusive. */
	public static int randomInt(int n) {
		return GENERATOR.nextInt(n + 1);
	}
	
	/** From min to max, both inclusive. */
	public static int randomRange(int min, int max) {
		return min + randomInt(max - min);
	}
	
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
	
	public static boolean isBitSet(int bits, int n) {
		return (bits & (1 << n)) != 0;
	}
	
	public static float wave(float amplitude, float period, float t) {
		return amplitude * (float) Math.sin(2.0 * Math.PI * t / period);
	}
	
}
