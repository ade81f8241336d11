/*
 * Drives PlayScene frame by frame with no window, holding key bits in Input, setting the stub tilt
 * and tap, and calling onFrame directly. Sounds and score submissions are read back from
 * System.out, where the stub SoundPlayer and Engine print them. Each test calls start first; the
 * helpers then place entities straight into the scene's pools.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.sunflat.engine.core.Engine;
import net.sunflat.engine.core.Entity;
import net.sunflat.engine.core.EntityPool;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlaySceneTest {
	
	/**
	 * Input bits as Engine maps them: up bit 0, down bit 1, right bit 3, fire bit 4.
	 */
	static final int UP = 1, DOWN = 2, RIGHT = 8, FIRE = 16;
	static final String KEYS_HINT = "ARROW and SPACE keys to control!";
	
	final PrintStream console = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Engine engine;
	PlayScene scene;
	
	/** Starts a round as Main does, with no window. */
	void start(boolean tilt) {
		System.setOut(new PrintStream(out, true));
		engine = new Engine(tilt);
		scene = new PlayScene(engine);
	}
	
	@AfterEach
	void restoreConsole() {
		System.setOut(console);
	}
	
	/**
	 * The keys stay held for every frame; unlike Engine's timer this never clears the tap, so a
	 * tap once set stays set.
	 */
	void step(int keys, int frames) {
		engine.getInput().setKeys(keys);
		for (int i = 0; i < frames; ++i) {
			scene.onFrame();
		}
	}
	
	/**
	 * Counts whole lines equal to line since start or the last out.reset().
	 */
	int printed(String line) {
		return (int) out.toString().lines().filter(line::equals).count();
	}
	
	List<String> shown() {
		scene.render();
		return engine.getGraphics().getTexts();
	}
	
	static List<Entity> live(EntityPool pool) {
		List<Entity> entities = new ArrayList<>();
		for (Entity entity = pool.first(); entity != null; entity = entity.next()) {
			entities.add(entity);
		}
		return entities;
	}
	
	Seeker seeker(float x, float y, float velX, float velY) {
		// obtain gives null once every slot is live, and spawn then throws.
		Seeker seeker = (Seeker) scene.enemies.obtain();
		seeker.spawn();
		seeker.posX = x;
		seeker.posY = y;
		seeker.velX = velX;
		seeker.velY = velY;
		return seeker;
	}
	
	Bullet bullet(float x, float y, float velX) {
		Bullet bullet = (Bullet) scene.bullets.obtain();
		bullet.launch(x, y, velX, 0);
		return bullet;
	}
	
	@Test
	void roundStartsInEachModeWithItsHint() {
		for (boolean tilt : new boolean[] { true, false }) {
			out.reset();
			start(tilt);
			assertEquals(0, scene.getState());
			assertEquals(240, scene.playerX);
			assertEquals(160, scene.playerY);
			List<String> texts = shown();
			assertTrue(texts.contains("Score: 0"));
			assertTrue(texts.contains(tilt ? "TILT to move, TAP to shoot!" : KEYS_HINT));
			step(0, 9);
			assertEquals(0, printed("sound 3"));
			step(0, 1);
			assertEquals(1, printed("sound 3"));
		}
	}
	
	@Test
	void heldArrowsAccelerateTheShip() {
		start(false);
		step(RIGHT | UP, 1);
		float speed = scene.velX;
		step(RIGHT | UP, 1);
		// UP must give negative velY, as screen y grows downward.
		assertTrue(scene.velX > speed && scene.velY < 0);
		assertTrue(scene.playerX > 240 && scene.playerY < 160);
	}
	
	@Test
	void tiltMovesTheShip() {
		start(true);
		engine.getAccelerometer().set(0.1f, 0.1f);
		step(0, 2);
		assertTrue(scene.playerX > 240 && scene.playerY < 160);
	}
	
	@Test
	void inputIsCappedOnTiltAndEvenOnDiagonalKeys() {
		start(true);
		// The unit tilt (0.8, 0.6) comes out scaled by 0.03 with y negated for the screen;
		// diagonal keys give length 0.05 split evenly.
		engine.getAccelerometer().set(0.8f, 0.6f);
		step(0, 1);
		assertEquals(0.024f, scene.inputX, 1e-6f);
		assertEquals(-0.018f, scene.inputY, 1e-6f);
		start(false);
		step(RIGHT | DOWN, 1);
		assertEquals(0.05f, Math.hypot(scene.inputX, scene.inputY), 1e-6f);
		assertEquals(scene.inputX, scene.inputY);
	}
	
	@Test
	void wallSendsTheShipBackAtHalfSpeed() {
		start(false);
		// 463 plus 2 passes the limit, so the ship stops at 464 and velX becomes -0.97, half of
		// 1.94 rather than of 2.
		scene.playerX = 463;
		scene.velX = 2;
		step(0, 1);
		assertEquals(464, scene.playerX);
		assertEquals(-0.97f, scene.velX, 1e-6f);
	}
	
	@Test
	void pressFiresFromTheNoseAlongTheHeading() {
		start(true);
		engine.getAccelerometer().set(0, 0.1f);
		engine.getGraphics().getTouch().setTapped(true);
		step(0, 1);
		Bullet bullet = (Bullet) scene.bullets.first();
		// launched 10 px ahead of the ship, then moved 2 px in the same tick
		assertEquals(scene.playerX, bullet.posX, 1e-3f);
		assertEquals(scene.playerY - 12, bullet.posY, 1e-3f);
		assertEquals(-2, bullet.velY, 1e-6f);
		assertEquals(1, printed("sound 4"));
	}
	
	@Test
	void shotsNeedANewPressACooldownAndAFreeBullet() {
		start(false);
		assertTrue(shown().contains(KEYS_HINT));
		// Held for 20 frames, FIRE shoots once and hides the key hint; a new shot needs a release
		// and a fresh press.
		step(FIRE, 20);
		assertEquals(1, live(scene.bullets).size());
		assertFalse(shown().contains(KEYS_HINT));
		step(0, 1);
		step(FIRE, 1);
		assertEquals(2, live(scene.bullets).size());
		step(0, 1);
		step(FIRE, 1);
		assertEquals(2, live(scene.bullets).size());
		// Each free slot gets a bullet at rest, so after 20 frames the press finds no free bullet
		// and no third sound 4 plays.
		while (scene.bullets.obtain() != null) {
			bullet(100, 100, 0);
		}
		step(0, 20);
		step(FIRE, 1);
		assertEquals(2, printed("sound 4"));
	}
	
	@Test
	void bulletsAndSeekersLeaveOnlyPastTheirMargins() {
		start(false);
		Bullet bullet = bullet(489, 100, 1);
		Seeker outward = seeker(543, 100, 1, 0);
		Seeker inward = seeker(-100, 100, 1, 0);
		// At 1 px a tick the bullet reaches 490 and the outward seeker 544 and both stay; a tick
		// later both go, so their margins past the right edge are 10 and 64 px.
		step(0, 1);
		assertEquals(List.of(bullet), live(scene.bullets));
		assertEquals(List.of(outward, inward), live(scene.enemies));
		step(0, 1);
		assertEquals(List.of(), live(scene.bullets));
		assertEquals(List.of(inward), live(scene.enemies));
	}
	
	@Test
	void seekerSpawnsFromAnEdgeTowardsThePlayer() {
		start(false);
		scene.spawnTimer = 1;
		step(0, 1);
		Seeker seeker = (Seeker) scene.enemies.first();
		// One step back along the velocity gives the spawn point, 25 px outside an edge.
		float x = seeker.posX - seeker.velX, y = seeker.posY - seeker.velY;
		assertTrue(x == -25 || x == 505 || y == -25 || y == 345);
		// its path passes within 50 px on each axis of the player
		float t = ((scene.playerX - x) * seeker.velX + (scene.playerY - y) * seeker.velY) / (seeker.velX * seeker.velX + seeker.velY * seeker.velY);
		// t is where the path comes nearest the player; 50 times root 2 is the farthest a point
		// within 50 px on each axis can be.
		assertTrue(t > 0);
		assertTrue(Math.hypot(x + t * seeker.velX - scene.playerX, y + t * seeker.velY - scene.playerY) <= 50 * Math.sqrt(2));
		assertNull(seeker.next());
	}
	
	@Test
	void bulletNearASeekerKillsItAndScores() {
		start(false);
		Seeker seeker = seeker(100, 100, 0, 0);
		bullet(119, 100, 0);
		step(0, 1);
		assertEquals(10, scene.getScore());
		assertEquals(1, seeker.mode);
		assertEquals(1, printed("sound 1"));
		assertTrue(shown().contains("+10"));
	}
	
	@Test
	void comboScoresMoreUntil180TicksAfterItsLatestKill() {
		start(false);
		seeker(100, 100, 0, 0);
		Seeker second = seeker(100, 110, 0, 0);
		seeker(110, 100, 0, 0);
		// The one bullet reaches all three seekers in a frame, scoring 10, 30 and 50 as the chain
		// grows.
		bullet(105, 105, 0);
		step(0, 1);
		assertEquals(10 + 30 + 50, scene.getScore());
		assertTrue(shown().contains("2 chain\n+30"));
		// With the kill frame, 179 ticks keep the chain at 3 and the 180th ends it.
		step(0, 178);
		assertEquals(3, scene.comboCount);
		step(0, 1);
		assertEquals(0, scene.comboCount);
		// A fresh chain scores 10 again: 90 plus 10 is 100.
		seeker(100, 100, 0, 0);
		step(0, 1);
		assertEquals(100, scene.getScore());
	}
	
	@Test
	void seekerTouchingTheShipEndsTheRoundAndTheScoreIsSubmittedOnce() {
		start(false);
		scene.addScore(30);
		// 31 px below the ship's 160 still counts as touching; state 1 means the round is over.
		seeker(240, 191, 0, 0);
		bullet(240, 191, 0);
		step(0, 1);
		assertEquals(1, scene.getState());
		assertEquals(1, printed("sound 2"));
		// the ship is checked first, so the touching seeker is not scored
		assertEquals(30, scene.getScore());
		// None in the 240 frames from the fatal one on, exactly one by the 340th.
		step(0, 239);
		assertEquals(0, printed("score submitted: 30"));
		step(0, 100);
		assertEquals(1, printed("score submitted: 30"));
	}
	
	@Test
	void messageHidesOnNullOrEmptyAndStaysUpForMinusOne() {
		start(false);
		scene.spawnTimer = Integer.MAX_VALUE;
		scene.showMessage("Hi", -1);
		step(0, 1000);
		assertTrue(shown().contains("Hi"));
		scene.showMessage("", 0);
		assertFalse(shown().contains("Hi"));
		scene.showMessage("Hi", -1);
		scene.showMessage(null, 0);
		assertFalse(shown().contains("Hi"));
	}
	
}
