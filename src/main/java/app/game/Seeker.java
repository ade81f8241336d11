/*
 * Pooled enemy with two modes. In mode 0 it enters from just outside a screen edge, flies toward a
 * spot near the player while spinning, and tests hits against the player and each bullet. In mode
 * 1, set by updateLabel after a bullet hit, it stays put, fades an explosion and shows its score
 * label until age 180. Collisions call back into PlayScene, which scores the kill and calls
 * updateLabel. setMode restarts age, which both modes use for timing.
 */
package app.game;

import net.sunflat.engine.core.Entity;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.MathUtil;
import net.sunflat.engine.core.TextLabel;
import net.sunflat.engine.core.TextUtil;

public class Seeker extends Entity {

	public float posX, posY, velX, velY, angle, spin;
	
	int mode;
	int age;
	float labelX, labelY;
	void setMode(int mode_) {
		mode = mode_;
		age = 0;
	}
	
	PlayScene game;
	private TextLabel label;
	
	public Seeker(PlayScene game_) {
		super();
		game = game_;
		// Each Seeker owns its own label, so several score texts can show at once.
		label = game.getRuntime().createLabel(game.getGraphics());
		label.setStyle(0xffffff00, 20.0f, 1, 128.0f, 64.0f);
	}

	@Override
	public void spawn() {
		super.spawn();
		setMode(0);
		// pick side
		for (int i=0; i < 8; ++i) {
			float t = MathUtil.random();
			int side = MathUtil.randomInt(3);
			switch (side) {
			case 0:
				posX = -25.0f;
				posY = 320 * t;
				break;
			case 1:
				posX = 480+25.0f;
				posY = 320 * t;
				break;
			case 2:
				posX = 480 * t;
				posY = -25.0f;
				break;
			default:
				posX = 480 * t;
				posY = 320+25.0f;
				break;
			}
			float dx = Math.abs(posX - game.playerX);
			float dy = Math.abs(posY - game.playerY);
			if (dx > 100 || dy > 100) {
				break;
			}
		}
		// pick velocity based on pos + offset of player
		float speed = game.getEnemySpeed();
		// The aim point is the player position offset by up to 50 px each way.
		velX = game.playerX + MathUtil.randomRange(-50, 50) - posX;
		velY = game.playerY + MathUtil.randomRange(-50, 50) - posY;
		float len = (float)Math.sqrt(velX * velX + velY * velY);
		// A zero vector cannot be normalised, so the enemy is killed instead.
		if (len > 0) {
			velX = velX / len * speed;
			velY = speed * (velY / len);
			angle = (float) (MathUtil.random() * Math.PI);
			spin = (MathUtil.random() - 0.5f) * 0.05f;
		}
		else {
			// unlucky, give up
			kill();
		}
	}
	
	
	
	@Override
	public void advance() {
		super.advance();
		++age;
		switch (mode) {
		case 0:
			posX += velX;
			posY += velY;
			angle += spin;
			
			// Killed only when 64 px past the edge it is heading toward, so starting 25 px outside
			// the opposite edge does not trigger it.
			if ((velX > 0 && posX > 480.0+64) || 
				(velX < 0 && posX < -64.0f) ||
				(velY > 0 && posY > 320.0 + 64) ||
				(velY < 0 && posY < -64.0f)) {
				kill();
			}
			else {
				// collide player
				float dx = game.playerX - posX;
				float dy = game.playerY - posY;
				// Player hit radius is 32 px, compared squared to avoid a square root.
				if (dx * dx + dy * dy < 32*32) {
					// player death
					game.onPlayerDied();
				}
				else {
					// collide bullets
					Entity bullet = game.bullets.first();
					for (; bullet != null; bullet = bullet.next()) {
						dx = ((Bullet)bullet).posX - posX;
						dy = ((Bullet)bullet).posY - posY;
						// Bullet hit radius is 20 px, and the first hit ends the scan.
						if (dx * dx + dy * dy < 20*20) {
							// boom
							game.onEnemyKilled(this);
							break;
						}
					}
				}
			}
			
			break;
		case 1:
			// Mode 1 does not move and lasts 180 ticks.
			if (age >= 180) {
				kill();
			}
			break;
		}
	}
	
	
	@Override
	public void render() {
		super.render();
		
		Graphics g = game.getGraphics();
		switch (mode) {
		case 0:
			g.drawImage(2, posX, posY, 0.5f, 0.5f, 1.2f, 1.2f, angle);
			break;
		case 1:
			// Fades by 0.03 per tick, so the explosion is gone after 33 ticks while the label
			// stays for the full 180.
			float alpha = 1.0f - 0.03f*age;
			if (alpha > 0) {
				g.drawImage(3, posX, posY, 0.5f, 0.5f, alpha, alpha);
			}
			label.draw(labelX, labelY, 0.5f, 0.5f);
			break;
		}
	}

	public void updateLabel(int combo, int score) {
		// Keeps the label centre at least 48 px from the sides and 64 px from the top and bottom.
		labelX = MathUtil.clamp(posX, 48.0f, 432.0f);
		labelY = MathUtil.clamp(posY, 64.0f, 288.0f);
		StringBuilder builder = label.edit(true);
		// Combo 3 with score 50 gives "3 chain" and then "+50" on the next line; a single kill
		// shows only "+10".
		if (combo >= 2) {
			TextUtil.appendInt(builder, combo);
			builder.append(" chain\n");
		}
		builder.append("+");
		TextUtil.appendInt(builder, score);
		label.setText(builder);
		
		setMode(1);
	}
	
}
