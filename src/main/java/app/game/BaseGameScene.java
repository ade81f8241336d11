/*
 * Abstract scene base that keeps a tick counter and an integer state, runs per-state logic each
 * tick, and owns a score label, a message label and the game-over timing. A subclass calls tick
 * once per frame. tick advances the counter and dispatches on the state: state 0 runs the
 * subclass's onUpdate, and state 1 waits to submit the score. setState fires the onExit and
 * onEnter hooks and restarts the elapsed-tick clock that reportScore and drawGameOver read. Each
 * label must be initialized before its draw method is used, and the scene size is fixed at 480 by
 * 320.
 */
package app.game;

import net.sunflat.engine.core.Engine;
import net.sunflat.engine.core.Graphics;
import net.sunflat.engine.core.IntValue;
import net.sunflat.engine.core.MathUtil;
import net.sunflat.engine.core.Scene;
import net.sunflat.engine.core.SoundPlayer;
import net.sunflat.engine.core.TextLabel;
import net.sunflat.engine.core.TextUtil;

public abstract class BaseGameScene extends Scene {
	
	/**
	 * The value -1 means no state yet, and setState skips the exit and enter hooks for it.
	 */
	private int state = -1;
	private int ticks = 0;
	/**
	 * Tick at which the current state began, so getElapsedTicks restarts at 0 on every setState.
	 */
	private int stateStartTicks = 0;
	
	private IntValue scoreCounter = new IntValue(0);
	private TextLabel scoreLabel;
	/**
	 * Starts true so the first drawScore builds the text even at a score of 0.
	 */
	private boolean scoreDirty = true; 
	
	private TextLabel messageLabel;
	/**
	 * Tick until which the message shows; drawMessage draws it only while the tick count is below
	 * this value.
	 */
	private int messageTimer = 0;
	
	private int gameOverFrames;
	
	private Graphics graphics = getRuntime().getGraphics();
	private int startSeed;
	
	public BaseGameScene(Engine runtime) {
		super(runtime);
		startSeed = runtime.getRandom().getSeed();
	}
	
	public final Graphics getGraphics() {
		return graphics;
	}
	
	public final SoundPlayer getSoundPlayer() {
		return getRuntime().getSoundPlayer();
	}
	
	public final int getState() {
		return state;
	}
	
	public final int getTicks() {
		return ticks;
	}
	
	public final int getElapsedTicks() {
		return ticks - stateStartTicks;
	}
	
	/**
	 * Passing the current state still runs exit and enter again and restarts the elapsed count.
	 */
	public void setState(int newState) {
		if (state != -1) {
			onExit(state);
		}
		state = newState;
		stateStartTicks = ticks;
		if (state != -1) {
			onEnter(state);
		}
	}
	
	/**
	 * The counter increments before dispatching, so the first update sees tick 1.
	 */
	protected final void tick() {
		++ticks;
		dispatchState(state);
	}
	
	protected void onEnter(int state) {
		
	}
	
	protected void onExit(int state) {
		
	}
	
	/**
	 * Only states 0 and 1 do anything; any other value leaves the tick idle.
	 */
	protected void dispatchState(int state) {
		switch (state) {
		case 0:
			onUpdate();
			break;
		case 1:
			reportScore();
			break;
		}
	}
	
	public final int getScore() {
		return scoreCounter.get();
	}

	/**
	 * Marks the label dirty so the next drawScore rebuilds the text.
	 */
	public final void addScore(int amount) {
		scoreCounter.set(scoreCounter.get() + amount);
		scoreDirty = true;
	}
	
	protected final void initScoreLabel(int fontSize, int color, int shadowColor, int shadowOffset) {
		scoreLabel = getRuntime().createLabel(getGraphics());
		scoreLabel.setStyle(color, fontSize, 0, 256.0f, 32.0f);
		if (shadowOffset != 0) {
			scoreLabel.setShadow(shadowColor, shadowOffset, shadowOffset);
		}
	}

	/**
	 * Requires initScoreLabel first. The text is rebuilt only after a score change, and the label
	 * is drawn at (x, y) on every call.
	 */
	protected final void drawScore(int x, int y) {
		if (scoreDirty) {
			StringBuilder builder = scoreLabel.edit(true);
			builder.append("Score: ");
			TextUtil.appendInt(builder, getScore());
			scoreLabel.setText(builder);
			scoreDirty = false;
		}
		scoreLabel.draw(x, y, 0.0f, 0.0f);
	}
	
	protected final void initMessageLabel(int fontSize, int color, int shadowColor, int shadowOffset) {
		messageTimer = 0;
		messageLabel = getRuntime().createLabel(getGraphics());
		messageLabel.setStyle(color, fontSize, 1, getWidth(), 32.0f);
		if (shadowOffset != 0) {
			messageLabel.setShadow(shadowColor, shadowOffset, shadowOffset);
		}
	}
	
	protected final void drawMessage(float top) {
		if (messageTimer > getTicks()) {
			messageLabel.draw(getWidth() / 2, top, 0.5f, 0.5f);
		}
	}
	
	/**
	 * Null text, empty text or no label yet all hide the message by setting the timer just below
	 * the current tick. A duration of -1 keeps it up indefinitely. Otherwise, at tick 100 with
	 * duration 600, it shows while the tick is below 700.
	 */
	public final void showMessage(String text, int duration) {
		if (text == null || text.length() == 0 || messageLabel == null) {
			messageTimer = getTicks() - 1;
		}
		else {
			messageLabel.setText(text);
			if (duration == -1) {
				messageTimer = Integer.MAX_VALUE;
			}
			else {
				messageTimer = getTicks() + duration;
			}
		}
		
	}
	
	// converts a duration into a number of frames
	protected void setGameOverDuration(int duration) {
		// The result is truncated and then floored at 1, so with speed 8.333333 a duration of 5
		// gives 0 and ends as 1.
		gameOverFrames = Math.max(1, (int)(duration / getSpeed()));
	}
	
	protected void reportScore() {
		// Equality sends the score exactly once, gameOverFrames ticks after state 1 is entered.
		if (getElapsedTicks() == gameOverFrames) {
			getRuntime().submitScore(getScore());
		}
	}
	
	/**
	 * Draws image 0 centered horizontally, only in state 1, raised above bottom by the wave
	 * offset.
	 */
	protected void drawGameOver(int bottom) {
		if (getState() == 1) {
			// The elapsed input stops growing at half of gameOverFrames, which is 120 ticks of 240.
			float offset = MathUtil.wave(bottom, gameOverFrames / 20.0f, Math.min(gameOverFrames/2.0f, getElapsedTicks()));
			getGraphics().drawImage(0, getWidth()/2, bottom - offset, 0.5f, 0.5f);
		}
	}
	
	protected void resetRound() {
		getGraphics().setAntialias(false);
	}
	
	/**
	 * Bullet and Seeker use the literal 480 and 320 bounds, so they do not follow a change made
	 * here.
	 */
	@Override
	public int getWidth() {
		return 480;
	}
	
	@Override
	public int getHeight() {
		return 320;
	}
	
	protected abstract void onUpdate();
	
}
