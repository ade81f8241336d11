// Stand-in for the engine and its host: it hands the game its devices and services, and start()
// opens the window and runs the frame loop. Creating an Engine opens no window.
package net.sunflat.engine.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.ImageIcon;
import javax.swing.Timer;

public class Engine {
	
	/** The keys for input bits 0 to 4: up, down, left, right and fire. */
	private static final List<Integer> KEYS = Arrays.asList(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_SPACE);
	
	private final Graphics graphics = new Graphics();
	private final SoundPlayer soundPlayer = new SoundPlayer();
	private final Input input = new Input();
	private final Accelerometer accelerometer;
	
	/** Only a tilt engine has an accelerometer. */
	public Engine(boolean tilt) {
		accelerometer = tilt ? new Accelerometer() : null;
	}
	
	public Graphics getGraphics() {
		return graphics;
	}
	
	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}
	
	public Random getRandom() {
		return MathUtil.GENERATOR;
	}
	
	public Input getInput() {
		return input;
	}
	
	public Accelerometer getAccelerometer() {
		return accelerometer;
	}
	
	public TextLabel createLabel(Graphics graphics) {
		return new TextLabel(graphics);
	}
	
	/** Stands in for the leaderboard. */
	public void submitScore(int score) {
		System.out.println("score submitted: " + score);
	}
	
	/** A sensor's range: the pointer that stands in for the sensor has none. */
	public void setTiltRange(int min, int max) {
		
	}
	
	/** Shows the image in a window and runs the scene 60 times a second until the window closes. */
	public void start(Scene scene) {
		JFrame frame = new JFrame();
		JLabel view = new JLabel(new ImageIcon(graphics.image));
		frame.add(view);
		frame.pack();
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				setKey(e, true);
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				setKey(e, false);
			}
			
			private void setKey(KeyEvent e, boolean held) {
				int bit = KEYS.indexOf(e.getKeyCode());
				if (bit >= 0) {
					input.setKeys(held ? input.getKeys() | 1 << bit : input.getKeys() & ~(1 << bit));
				}
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				graphics.getTouch().setTapped(true);
			}
			
			@Override
			public void mouseMoved(MouseEvent e) {
				if (accelerometer != null) {
					accelerometer.set(2.0f * e.getX() / view.getWidth() - 1.0f, 1.0f - 2.0f * e.getY() / view.getHeight());
				}
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				mouseMoved(e);
			}
		};
		view.addMouseListener(mouse);
		view.addMouseMotionListener(mouse);
		new Timer(1000 / 60, e -> {
			scene.onFrame();
			scene.render();
			graphics.getTouch().setTapped(false);
			view.repaint();
		}).start();
		frame.setVisible(true);
	}
	
}
