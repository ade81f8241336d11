// Stand-in for the engine's Scene, written from the game's calls: the engine calls onFrame() and
// render() once a frame.
package net.sunflat.engine.core;

public abstract class Scene {
	
	private final Engine runtime;
	
	public Scene(Engine runtime) {
		this.runtime = runtime;
	}
	
	public Engine getRuntime() {
		return runtime;
	}
	
	public abstract int getWidth();
	
	public abstract int getHeight();
	
	public abstract float getSpeed();
	
	public abstract void onFrame();
	
	public abstract void render();
	
}
