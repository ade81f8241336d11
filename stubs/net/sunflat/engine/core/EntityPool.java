// Stand-in for the engine's EntityPool: a fixed set of entities that are reused once killed.
package net.sunflat.engine.core;

import java.util.ArrayList;
import java.util.List;

public class EntityPool {
	
	private final List<Entity> entities = new ArrayList<>();
	
	public void add(Entity entity) {
		entity.pool = this;
		entity.index = entities.size();
		entities.add(entity);
	}
	
	/** A free entity, not yet spawned, or null while all are live. */
	public Entity obtain() {
		for (Entity entity : entities) {
			if (!entity.alive) {
				return entity;
			}
		}
		return null;
	}
	
	public Entity first() {
		return live(0);
	}
	
	Entity live(int from) {
		for (int i = from; i < entities.size(); ++i) {
			if (entities.get(i).alive) {
				return entities.get(i);
			}
		}
		return null;
	}
	
	// The walk goes on from the entity's own slot, so one killed while it advances breaks nothing.
	public void advanceAll() {
		for (Entity entity = first(); entity != null; entity = entity.next()) {
			entity.advance();
		}
	}
	
	public void renderAll() {
		for (Entity entity = first(); entity != null; entity = entity.next()) {
			entity.render();
		}
	}
	
}
