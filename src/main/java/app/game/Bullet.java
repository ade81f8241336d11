/*
 * Pooled projectile that moves by a fixed velocity on each advance and removes itself once it is
 * more than 10 pixels outside the 480 by 320 area; Seeker reads its position fields for hit tests.
 */
package app.game;

import net.sunflat.engine.core.Entity;

public class Bullet extends Entity {
	
	float posX, posY, velX, velY;
	private PlayScene game;
	
	
	public Bullet(PlayScene game_) {
		super();
		game = game_;
	}

	/**
	 * spawn runs before the new position and velocity are set, so a reused bullet takes the values
	 * given here.
	 */
	public void launch(float x, float y, float dx, float dy) {
		super.spawn();
		posX = x;
		posY = y;
		velX = dx;
		velY = dy;
	}
	
	@Override
	public void advance() {
		posX += velX;
		posY += velY;
		if (posX < -10 || posY < -10 || posX > 480+10 || posY > 320+10) {
			kill();
		}
	}
	
	@Override
	public void render() {
		// Draws a 4 by 4 square centered on the position.
		game.getGraphics().fillRect(posX - 2, posY - 2, 4, 4);
	}

}
