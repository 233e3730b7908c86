package a.b.c;

import a.b.c.player.player;
import a.b.c.player.room;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import java.awt.BorderLayout;
import java.awt.GridLayout;

public class JFrameMain extends JFrame {
    /**
     * Set once on the Swing thread by main; the tests poll it until it is not null.
     */
    public static JFrameMain jFrameMain;
    JTextField txtBossName = new JTextField("owner1");
    JTextField txtBossPass = new JTextField("123456");
    JTextField txtKeyName = new JTextField("key1");
    JTextField txtKeyPass = new JTextField("123456");
    JTextField txtNameRoom = new JTextField("");
    JTextField txtPassRoom = new JTextField("");
    JTextField txtRoom = new JTextField("0");
    JTextField txtArea = new JTextField("0");
    JTextArea txtLog = new JTextArea(20, 50);
    room roomx;

    public JFrameMain() {
        super("Auto");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JPanel form = new JPanel(new GridLayout(0, 2));
        form.add(new JLabel("Chủ phòng"));
        form.add(txtBossName);
        form.add(new JLabel("Mật khẩu"));
        form.add(txtBossPass);
        form.add(new JLabel("Nhảy key"));
        form.add(txtKeyName);
        form.add(new JLabel("Mật khẩu"));
        form.add(txtKeyPass);
        form.add(new JLabel("Tên phòng"));
        form.add(txtNameRoom);
        form.add(new JLabel("Mật khẩu phòng"));
        form.add(txtPassRoom);
        form.add(new JLabel("Phòng"));
        form.add(txtRoom);
        form.add(new JLabel("Khu vực"));
        form.add(txtArea);
        JButton btnStart = new JButton("Start");
        btnStart.addActionListener(e -> callStart());
        form.add(btnStart);
        txtLog.setEditable(false);
        add(form, BorderLayout.NORTH);
        add(new JScrollPane(txtLog), BorderLayout.CENTER);
        // Every second the whole log text is replaced from room.log. The caret goes to 0 because
        // room.log puts the newest line first.
        new Timer(1000, e -> {
            txtLog.setText(room.log);
            txtLog.setCaretPosition(0);
        }).start();
        pack();
    }

    public void callStart() {
        try {
            // Eight seats, but only index 0 (the owner) and index 1 (the second account) are
            // filled; the rest stay null.
            player[] listPlayer = new player[8];
            listPlayer[0] = new player(txtBossName.getText(), txtBossPass.getText(), 0);
            listPlayer[1] = new player(txtKeyName.getText(), txtKeyPass.getText(), 1);
            // Byte.parseByte throws on text that is not a number in -128..127. The catch below
            // then only prints the trace, and no room starts.
            roomx = new room(txtNameRoom.getText(), txtPassRoom.getText(), Byte.parseByte(txtRoom.getText()), Byte.parseByte(txtArea.getText()), listPlayer);
            roomx.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stop before any start, or a second stop, does nothing.
     */
    public void callStop() {
        if (roomx != null) {
            roomx.killRoom();
            roomx = null;
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            jFrameMain = new JFrameMain();
            jFrameMain.setVisible(true);
        });
    }
}
