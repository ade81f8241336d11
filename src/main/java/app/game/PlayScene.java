/*
 * Main play scene: a player ship steered by tilt or keys fires pooled bullets at pooled Seeker
 * enemies, which spawn at the edges and fly toward it. Each frame, onFrame calls tick, which runs
 * onUpdate while the state is 0. onUpdate turns input into damped velocity, fires, spawns enemies
 * and advances both pools. Seekers call back into onPlayerDied, which switches to state 1 and so
 * stops all updates, and into onEnemyKilled, which keeps the combo and score. The player position
 * and both pools are shared with Bullet and Seeker.
 */
package app.game;

import net.sunflat.engine.core.Accelerometer;
import net.sunflat.engine.core.Engine;
import net.sunflat.engine.core.EntityPool;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.MathUtil;

public final class PlayScene extends BaseGameScene {

	float playerX;
	float playerY;
	float velX, velY;
	float inputX, inputY;
	/**
	 * Aim in radians, counterclockwise from the right with y up, derived from the velocity.
	 */
	float aimAngle;
	
	/**
	 * Ticks before the first enemy spawns.
	 */
	int spawnTimer = 240;
	/**
	 * Cleared by the first shot so that the control hint goes away.
	 */
	boolean hintPending = true;
	/**
	 * Counts down from 180 after each kill; when it reaches 0 the combo resets.
	 */
	int comboTimer = 0;
	int comboCount = 0;
	
	public EntityPool bullets = new EntityPool();
	int fireCooldown = 0;
	
	public EntityPool enemies = new EntityPool();
	/**
	 * Fire state from the last update, so a shot fires only on a press and not while the key is
	 * held.
	 */
	boolean wasFiring = false;
	
	public PlayScene(Engine runtime) {
		super(runtime);
		initScoreLabel(24, 0xffffffff, 0xff000000, 2);
		initMessageLabel(24, 0xffffff00, 0xff000000, 2);
		// This gives 240 frames, so the score is submitted 240 ticks after death.
		setGameOverDuration(2000);
		// Tilt with an accelerometer, else the keys; resetRound shows the hint of this mode.
		controlMode = runtime.getAccelerometer() != null ? 0 : 1;
		resetRound();
	}
	
	@Override
	public void onFrame() {
		tick();
	}
	
	@Override
	public void render() {
		// drawPlayer clears the screen, so it must be drawn first.
		drawPlayer();
		drawScore(12, 12);
		drawMessage(getHeight()/2 + (controlMode == 0 ? 0 : -40));
		drawGameOver(200);
	}
	
	@Override
	public float getSpeed() {
		return 8.333333f;
	}
	
	int controlMode = 0;
	
	@Override
	protected void resetRound() {
		super.resetRound();
		playerX = 240;
		playerY = 160;
		velX = velY = inputX = inputY = 0.0f;
		aimAngle = (float) (Math.PI * 0.5);
		getRuntime().setTiltRange(-27, 25);
		
		setState(0);
		if (controlMode == 0) {
			showMessage("TILT to move, TAP to shoot!", 10 * 60);
		}
		else if (controlMode == 1) {
			showMessage("ARROW and SPACE keys to control!", 10 * 60);
		}
		
		// Fills each pool with 16 entities for obtain to reuse.
		for (int i=0; i < 16; ++i) {
			bullets.add(new Bullet(this));
		}
		for (int i=0; i < 16; ++i) {
			enemies.add(new Seeker(this));
		}
	}
	
	@Override
	protected void onUpdate() {
		// Ticks start at 1, so this plays once, on the tenth update.
		if (getTicks() == 10) {
			getSoundPlayer().play(3);
		}
		
		Engine engine = getRuntime();
		int keys = engine.getInput().getKeys();
		// Bit 4 is the fire key; in tilt mode a tap also fires.
		boolean fire = MathUtil.isBitSet(keys, 4);
		
		if (controlMode == 0) {
			// tilt control
			Accelerometer tilt = engine.getAccelerometer();
			inputX = 0.2f * tilt.getX();
			inputY = -0.2f * tilt.getY();
			
			// limit the magnitude of the tilt input
			float len = (float) Math.sqrt(inputX * inputX + inputY * inputY);
			// The vector is rescaled to length 0.03 and keeps its direction: (0.04, 0.03) has
			// length 0.05 and becomes (0.024, 0.018).
			if (len > 0.03f) {
				inputX *= 0.03f / len;
				inputY *= 0.03f / len;
			}
			
			fire = fire || getGraphics().getTouch().isTapped();
		}
		else if (controlMode == 1){
			// key bits: 0 = up, 1 = down, 2 = left, 3 = right
			int moveX = 0, moveY = 0;
			// Right wins over left, and down over up, when both are held.
			if (MathUtil.isBitSet(keys, 2)) moveX = -1;
			if (MathUtil.isBitSet(keys, 3)) moveX = 1;
			if (MathUtil.isBitSet(keys, 0)) moveY = -1;
			if (MathUtil.isBitSet(keys, 1)) moveY = 1;
			
			inputX = 0.05f * moveX;
			inputY = 0.05f * moveY;
			if (moveX != 0 && moveY != 0) {
				// 0.70710677 is 1 over the square root of 2, so a diagonal has the same 0.05
				// magnitude as a straight move.
				inputX *= 0.70710677f;
				inputY *= 0.70710677f;
			}
		}
		

		velX += inputX;
		velY += inputY;
		
		// Damping per tick. With constant key input the speed settles where v = 0.97(v + 0.05),
		// about 1.62 px per tick.
		velX *= 0.97f;
		velY *= 0.97f;
		
		// calculate aiming angle
		aimAngle = (float) Math.atan2(-velY, velX);
		
		playerX += velX;
		playerY += velY;
		
		// Clamps the player 16 px from each edge and sends it back inward at half speed.
		if (playerX < 16) { playerX = 16; velX = 0.5f * Math.abs(velX); }
		if (playerX > 480-16) { playerX = 480-16; velX = -0.5f * Math.abs(velX); }
		if (playerY < 16) { playerY = 16; velY = 0.5f * Math.abs(velY); }
		if (playerY > 320-16) { playerY = 320-16; velY = -0.5f * Math.abs(velY); }
		
		if (fireCooldown > 0) {
			--fireCooldown;
		}
		
		// Shots are 15 ticks apart. If the pool has no free bullet, nothing fires and the cooldown
		// is not set.
		if (!wasFiring && fire && fireCooldown <= 0) {
			if (hintPending) {
				hintPending = false;
				showMessage(null, 0);
			}
			Bullet bullet = (Bullet) bullets.obtain();
			if (bullet != null) {
				float dx = (float)Math.cos(aimAngle);
				// The sine is negated to turn the y-up aim back into screen y. The bullet starts
				// 10 px ahead and moves 2 px per tick.
				float dy = (float)-Math.sin(aimAngle);
				bullet.launch(playerX+dx*10, playerY+dy*10, dx*2, dy*2);
				getSoundPlayer().play(4);
				fireCooldown = 15;
			}
		}
		wasFiring = fire;
	
		if (--spawnTimer <= 0) {
			Seeker enemy = (Seeker) enemies.obtain();
			if (enemy != null) {
				enemy.spawn();
			}
			
			float sin = MathUtil.wave(0.3f, 2000.0f, getTicks());
			// The interval scales inversely with a freshly rolled enemy speed. The +1 makes a
			// product that truncates to 0 still wait one tick.
			spawnTimer = (int) (480.0f / getEnemySpeed() * (0.05f + sin)) + 1;
		}
		
		// Entities move only here, so after death, in state 1, they freeze in place.
		bullets.advanceAll();
		enemies.advanceAll();
		if (comboTimer > 0) {
			--comboTimer;
			if (comboTimer <= 0) {
				comboCount = 0;
			}
		}
	}
	
	private void drawPlayer() {
		Graphics g = getGraphics();
		g.clear(0xff0060a0);
		
		if (getState() == 1) {
			for (int i=0; i < 4; ++i) {
				int dx = MathUtil.randomRange(-10, 10);
				int dy = MathUtil.randomRange(-10, 10);
				g.drawImage(3, playerX+dx, playerY+dy, 0.5f, 0.5f, 0.5f, 0.5f);
			}
		}
		else {
			g.drawImage(1, playerX, playerY, 0.5f, 0.5f, 1.0f, 1.0f, aimAngle-(float)Math.PI*0.5f);
			if (controlMode == 0) {
				// draw control position
				float scale = (float) Math.sqrt(inputX * inputX + inputY * inputY) * 20;
				float angle = (float) (Math.atan2(-inputY, inputX) + 0.5*Math.PI);
				// The indicator sits inputX times 1800 px from the ship, so the 0.03 cap puts it
				// at most 54 px away, at scale 0.6.
				g.drawImage(4, playerX + inputX * 60*30, playerY + inputY * 60*30, 0.5f, 0.5f, scale, scale, angle);
			}
		}
		bullets.renderAll();
		enemies.renderAll();
	}

	public float getEnemySpeed() {
		// The second factor grows over time: 0.3 at tick 0 and 1.0 at tick 7000.
		return (0.5f + MathUtil.random()) * (0.3f + 0.0001f * getTicks());
	}

	public void onPlayerDied() {
		getSoundPlayer().play(2);
		setState(1);
	}

	public void onEnemyKilled(Seeker seeker) {
		getSoundPlayer().play(1);
		// Gives 180 ticks to land the next kill and keep the chain.
		comboTimer = 60 * 3;
		++comboCount;
		// The first kill in a combo gives 10, then 30, 50 and so on.
		int score = 10 + 20 * (comboCount - 1);
		addScore(score);
		seeker.updateLabel(comboCount, score);
	}

}
