// Stand-in for the engine's Entity: one slot of an EntityPool, live from spawn() until kill().
package net.sunflat.engine.core;

public class Entity {
	
	EntityPool pool;
	int index;
	boolean alive;
	
	public void spawn() {
		alive = true;
	}
	
	public void kill() {
		alive = false;
	}
	
	public void advance() {
		
	}
	
	public void render() {
		
	}
	
	/** The next live entity of its pool, or null. */
	public Entity next() {
		return pool.live(index + 1);
	}
	
}
