// Stand-in for the engine's touch screen: the window sets a tap for the next frame.
package net.sunflat.engine.core;

public class Touch {
	
	private boolean tapped;
	
	public boolean isTapped() {
		return tapped;
	}
	
	public void setTapped(boolean tapped) {
		this.tapped = tapped;
	}
	
}
