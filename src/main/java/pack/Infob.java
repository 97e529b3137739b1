/*
 * Full-screen viewer for the four large images of one pack. The index i runs from 0 to 3 and
 * selects the file i+1 ".jpg" under pack1[1]. Buttons, arrow keys and the mouse wheel all go
 * through zurueck and weiter, which step i with wraparound, rebuild url and call laden. laden
 * shows a loading animation and then fetches and scales the image on a background thread. The
 * screen size in x and y sets the layout and the largest size an image is scaled to.
 */
package pack;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Infob extends JFrame implements ActionListener, KeyListener, MouseWheelListener {

	private static final long serialVersionUID = 1L;

	// Komponenten
	private JLabel headl = new JLabel();
	private JLabel bild = new JLabel();

	private JButton zurueck = new JButton();
	private JButton weiter = new JButton();
	private JButton exit = new JButton();

	private Cursor curs1 = new Cursor(Cursor.HAND_CURSOR);
	private String[] pack2 = null;
	private String url;

	private int i = 0;
	private int x = 0;
	private int y = 0;

	public Infob(String[] pack1, int i) { // Bekommt die Nummer des zu
											// öffnenden Bildes mit
											// übergeben
		super("Minecraft Texturepacker");

		// Übergabe vom Vatter
		pack2 = pack1;
		// The field i is the current image index, and zurueck and weiter change it.
		this.i = i;

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});

		this.setUndecorated(true);
		this.setResizable(false);

		this.setBackground(Color.black);

		// Vollbild
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// Makes this undecorated frame fill the default screen.
		gd.setFullScreenWindow(this);

		// Bildschirmgröße festlegen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		x = d.width;
		y = d.height;

		Container cp = this.getContentPane();

		// Layout
		cp.setLayout(null); // Kein Layout wird verwendet!!
		cp.setBackground(Color.black);
		// The key and wheel listeners are registered on the content pane, on each button and on
		// the image label, so arrows, Escape and the wheel work whichever of these has focus.
		cp.addKeyListener(this);

		headl.setBounds(0, 25, x, 40);
		headl.setForeground(Color.white);
		headl.setBackground(null);
		headl.setHorizontalAlignment(JLabel.CENTER);
		headl.setFont(new Font("Arial", Font.BOLD, 27));
		headl.setText(pack1[0]);
		cp.add(headl);

		// Icon
		this.setIconImage(new ImageIcon(this.getClass().getResource("src/tp2.png")).getImage());

		// Button zum vorherigen Bild
		int khoehe = 100;
		int kbreite = 60;
		// Centres the button vertically. On a 1080-pixel-high screen y is 540 - 50 = 490, and on a
		// 1920-wide screen >> starts at x = 1920 - 60 + 5 = 1865.
		zurueck.setBounds(-5, (y / 2) - (khoehe / 2), kbreite, khoehe);
		zurueck.setText("<<");
		zurueck.setCursor(curs1);
		zurueck.addMouseWheelListener(this);
		zurueck.addKeyListener(this);
		zurueck.setFont(new Font("Arial", Font.BOLD, 25));
		zurueck.addActionListener(this);
		cp.add(zurueck);

		// Button zum nächsten Bild
		weiter.setBounds(x - kbreite + 5, (y / 2) - (khoehe / 2), kbreite, khoehe);
		weiter.setText(">>");
		weiter.addMouseWheelListener(this);
		weiter.setCursor(curs1);
		weiter.addKeyListener(this);
		weiter.setFont(new Font("Arial", Font.BOLD, 25));
		weiter.addActionListener(this);
		cp.add(weiter);

		// Exit
		exit.setBounds(x - 40, -5, 45, 45);
		exit.setText("X");
		exit.addMouseWheelListener(this);
		exit.setCursor(curs1);
		exit.addKeyListener(this);
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				dispose();

			}
		});
		exit.setFont(new Font("Arial", Font.BOLD, 18));
		// exit also has this as a listener, but actionPerformed ignores sources other than zurueck and
		// weiter.
		exit.addActionListener(this);
		cp.add(exit);

		// Bild
		bild.addKeyListener(this);
		bild.addMouseWheelListener(this);
		bild.setHorizontalAlignment(JLabel.CENTER);
		bild.setVerticalAlignment(JLabel.CENTER);
		bild.setBounds(0, 0, x, y);

		url = "http://files.modarchive.example/installer/Texturepacker/" + pack1[1] + "/" + (i + 1) + ".jpg";
		// Loads the image chosen by the constructor's index before the label is added and the
		// frame is shown.
		laden();

		cp.add(bild);

		setVisible(true);

	}

	public void laden() {
		try {
			bild.setIcon(new ImageIcon(this.getClass().getResource("src/laden.gif")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The download runs on a separate thread so the window keeps responding. Each call starts
		// a new thread that reads the url field.
		Thread t1 = new Thread() {
			public void run() {

				BufferedImage img;

				try {
					img = ImageIO.read(new URL(url));

					int dx = img.getWidth();
					int dy = img.getHeight();

					// Scales the image down to fit the screen and keeps its aspect ratio. A
					// 2560x1440 image on 1920x1080 gives ratio 0.5625, so the size becomes
					// 1920x1080. A 1000x2000 image gives ratio 2.0, which leaves the width alone
					// but caps the height, so the size becomes 540x1080. Smaller images keep their
					// size.
					double verh = dy / (double) dx;

					if (dx > x) {
						dx = x;
						dy = (int) (x * verh);
					}
					if (dy > y) {
						dx = (int) (y / verh);
						dy = y;
					}

					img = new ImageScaler().scaleImage(img, new Dimension(dx, dy));

					bild.setIcon(new ImageIcon(img));
					img.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		t1.start();

	}

	@Override
	public void actionPerformed(ActionEvent ae) { // Reagieren beim Klick auf
													// Button

		if (ae.getSource() == zurueck) {
			zurueck();
		}
		if (ae.getSource() == weiter) {
			weiter();

		}
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		int keyCode = arg0.getKeyCode();
		switch (keyCode) {
		// Up and Left go to the previous image, Down and Right to the next one, and Escape closes
		// the viewer.
		case KeyEvent.VK_UP:
			zurueck();
			break;
		case KeyEvent.VK_DOWN:
			weiter();
			break;
		case KeyEvent.VK_LEFT:
			zurueck();
			break;
		case KeyEvent.VK_RIGHT:
			weiter();
			break;
		case KeyEvent.VK_ESCAPE:
			dispose();
			break;
		}

	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * Wraps at the start. At i = 0 it sets i to 4 and calls itself once, and that call decrements
	 * to 3 and loads image 4.
	 */
	public void zurueck() {
		if (i > 0) {
			i--;
			url = "http://files.modarchive.example/installer/Texturepacker/" + pack2[1] + "/" + (i + 1) + ".jpg";
			laden();
		} else {
			i = 4;
			zurueck();
		}

	}

	/**
	 * Wraps at the end. At i = 3 it sets i to -1 and calls itself once, and that call increments
	 * to 0 and loads image 1.
	 */
	public void weiter() {
		if (i < 3) {
			i++;
			url = "http://files.modarchive.example/installer/Texturepacker/" + pack2[1] + "/" + (i + 1) + ".jpg";
			laden();
		} else {
			i = -1;
			weiter();
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent arg0) {
		int notches = arg0.getWheelRotation();
		// A negative rotation goes back one image. Zero and positive values go forward.
		if (notches < 0) {
			zurueck();
		} else {
			weiter();
		}

	}

}
