package com.blogspot.norroren.xbandradar;

import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import replacement.ReplacementServers;

/** Test helper: the replacement servers over a fresh folder, and waiting on the app's threads. */
public class Servers extends ExternalResource {
    private final TemporaryFolder mFolder = new TemporaryFolder();
    private ReplacementServers mServers;

    @Override
    protected void before() throws Throwable {
        // Picasso's singleton and its memory cache would outlive the test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        mFolder.create();
        mServers = ReplacementServers.start(mFolder.getRoot());
    }

    @Override
    protected void after() {
        mServers.stop();
        mFolder.delete();
    }

    /** Puts a small image at the path of url, where the radar image server finds it. */
    public void putImage(String url) throws Exception {
        File file = new File(mFolder.getRoot(), URI.create(url).getPath());
        file.getParentFile().mkdirs();
        String format = url.endsWith(".gif") ? "gif" : "png";
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
    }

    /** Runs the main looper with the clock moved on by millis. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper and the clock run until condition holds, 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }
}
