// Stand-in for the engine's TextUtil.
package net.sunflat.engine.core;

public final class TextUtil {
	
	public static void appendInt(StringBuilder builder, int value) {
		builder.append(value);
	}
	
}
