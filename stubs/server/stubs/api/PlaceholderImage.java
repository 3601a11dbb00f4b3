/*
 * Stand-in for the weekend API's image host: the pictures WeekendApiServer serves under /images/
 * are plain solid-colour images generated here, the colour taken from the image's name.
 */
package stubs.api;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class PlaceholderImage {

    private PlaceholderImage() {
    }

    /** PNG (or JPEG) bytes of a w x h picture in one soft colour picked by the name. */
    static byte[] solid(String name, int w, int h, boolean jpg) {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.85f) & 0xffffff;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, jpg ? "jpg" : "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
