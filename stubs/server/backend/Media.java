// Stand-in for the app's backend server (which cannot be had): generated audio (WAV) and image (PNG) files.
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Media {
    static final int AUDIO_SECONDS = 2, RATE = 16000;

    /** 16-bit PCM mono WAV: a sine tone with short fades so looping does not click. */
    static byte[] wav(double freq) {
        int n = RATE * AUDIO_SECONDS, dataLen = n * 2;
        byte[] b = new byte[44 + dataLen];
        put(b, 0, "RIFF"); le(b, 4, 36 + dataLen, 4); put(b, 8, "WAVEfmt "); le(b, 16, 16, 4); le(b, 20, 1, 2); le(b, 22, 1, 2);
        le(b, 24, RATE, 4); le(b, 28, RATE * 2, 4); le(b, 32, 2, 2); le(b, 34, 16, 2); put(b, 36, "data"); le(b, 40, dataLen, 4);
        int fade = RATE / 20;
        for (int k = 0; k < n; k++) {
            double env = Math.min(1.0, Math.min(k, n - 1 - k) / (double) fade);
            le(b, 44 + 2 * k, (int) Math.round(Math.sin(2 * Math.PI * freq * k / RATE) * 12000 * env), 2);
        }
        return b;
    }

    /** A small solid-colour PNG whose colour follows from the key. */
    static byte[] png(String key, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
        return out.toByteArray();
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return null;
    }

    private static void put(byte[] b, int at, String s) { for (int k = 0; k < s.length(); k++) b[at + k] = (byte) s.charAt(k); }
    private static void le(byte[] b, int at, int v, int len) { for (int k = 0; k < len; k++) b[at + k] = (byte) (v >> (8 * k)); }
}
