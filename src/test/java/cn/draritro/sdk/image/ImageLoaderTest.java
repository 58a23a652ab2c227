/*
 * Checks ImageLoader. A URL's first get returns null while the bitmap downloads from StubServer.
 * Listeners then hear of it, DiskCache holds the file, and later gets return the bitmap. It also
 * checks the gallery layout sizes and small bitmaps it gives at five screen densities.
 */
package cn.draritro.sdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Gallery;

import cn.draritro.commonsdk.SdkTestBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends SdkTestBase {
    /**
     * Same order as the rows of expected and the width arrays.
     */
    private static final String[] DENSITIES = {"ldpi", "mdpi", "tvdpi", "hdpi", "xhdpi"};

    @Test
    public void aDownloadedImageIsCachedAndHandedToListeners() throws Exception {
        ImageLoader loader = ImageLoader.create(activity, 0);
        final List<String> seen = new ArrayList<String>();
        // Records each URL with whether its bitmap was non-null.
        loader.addListener((url, bitmap) -> seen.add(url + (bitmap != null)));
        String url = "http://api.sdk.example/img/120x80.png";
        // The first get only starts the download.
        assertNull(loader.getBitmap(url, 120, 80, 0));
        await(() -> !seen.isEmpty());
        assertEquals(url + "true", seen.get(0));
        File file = new DiskCache(activity).getFile(url, 120);
        assertTrue(file.exists());
        // Now served from the cache at the image's own 120 px width.
        assertEquals(120, loader.getBitmap(url, 120, 80, 0).getWidth());
        String other = "http://api.sdk.example/img/60x40.png";
        assertNull(loader.getBitmap(other, 120, 80, 0));
        await(() -> seen.size() > 1);
        // The 60x40 image is not scaled up to the 120 requested.
        assertEquals(60, loader.getBitmap(other, 120, 80, 0).getWidth());
        assertNotNull(ImageLoader.decodeSampled(file.getPath(), 2));
        assertEquals(60, loader.getScaledBitmap(file.getPath(), 60, 40).getWidth());
        // A missing file decodes to null.
        assertNull(loader.decodeFile(file.getPath() + ".missing"));
    }

    private static String image(int width, int height) throws Exception {
        // Writes a real PNG of the given size to a temp file.
        File file = File.createTempFile("img", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void layoutParamsAndSmallBitmapsFollowTheDensitySteps() throws Exception {
        // Each row is the wide loader's width and height, then the tall one's; at tvdpi all four
        // are 0.
        int[][] expected = {{240, 160, 160, 240}, {240, 160, 160, 240}, {0, 0, 0, 0}, {432, 288, 192, 288}, {680, 440, 341, 527}};
        // -1 means any bitmap and 0 means none; e.g. at xhdpi the 300x200 image comes back 680
        // wide and the 200x300 one 372.
        int[] landscapeWidth = {-1, -1, 432, 432, 680};
        int[] portraitWidth = {-1, -1, 192, 192, 372};
        String landscape = image(300, 200);
        String portrait = image(200, 300);
        for (int i = 0; i < DENSITIES.length; i++) {
            RuntimeEnvironment.setQualifiers("+" + DENSITIES[i]);
            Context context = RuntimeEnvironment.getApplication();
            // The second argument, 0 here and 1 below, picks the wide or the tall layout, as the
            // rows show.
            Gallery.LayoutParams wide = new ImageLoader(context, 0, 2).createLayoutParams();
            ImageLoader loader = new ImageLoader(context, 1, 2);
            Gallery.LayoutParams tall = loader.createLayoutParams();
            assertEquals(DENSITIES[i], expected[i][0] + "x" + expected[i][1] + " " + expected[i][2] + "x" + expected[i][3],
                    wide.width + "x" + wide.height + " " + tall.width + "x" + tall.height);
            checkWidth(landscapeWidth[i], loader.getSmallBitmap(landscape));
            checkWidth(portraitWidth[i], loader.getSmallBitmap(portrait));
        }
    }

    /** -1: any bitmap, 0: none. */
    private static void checkWidth(int width, android.graphics.Bitmap bitmap) {
        if (width == 0) {
            assertNull(bitmap);
        } else if (width < 0) {
            assertNotNull(bitmap);
        } else {
            assertEquals(width, bitmap.getWidth());
        }
    }
}
