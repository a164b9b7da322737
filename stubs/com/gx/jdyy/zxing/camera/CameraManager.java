package com.gx.jdyy.zxing.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device camera of the scan screen. There is no camera here: a preview frame is
 * the picture named by the setting {@code camera.picture} of device.properties (a path on the
 * class path; the system property of the same name takes its place when set) at the time the frame
 * comes. The frame is handed on as a camera preview's luminance plane (one byte a pixel), on the
 * main thread, and frames come at most one each {@link #FRAME_MILLIS}, as a camera's frame rate.
 */
public class CameraManager {

	/** Receives a preview frame: its luminance bytes, row by row. */
	public interface PreviewCallback {
		void onPreviewFrame(byte[] luminance, int width, int height);
	}

	private static final long FRAME_MILLIS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean previewing;
	private long nextFrame;

	public CameraManager(Context context) {
	}

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Hands the next preview frame to the callback, unless the preview stops first. */
	public void requestPreviewFrame(final PreviewCallback callback) {
		long at = Math.max(SystemClock.uptimeMillis(), nextFrame);
		nextFrame = at + FRAME_MILLIS;
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				if (!previewing) {
					return;
				}
				BufferedImage picture = picture();
				int width = picture.getWidth();
				int height = picture.getHeight();
				byte[] luminance = new byte[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						int rgb = picture.getRGB(x, y);
						int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
						luminance[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
					}
				}
				callback.onPreviewFrame(luminance, width, height);
			}
		}, at);
	}

	private static BufferedImage picture() {
		String name = System.getProperty("camera.picture");
		if (name == null) {
			Properties device = new Properties();
			try (InputStream in = CameraManager.class.getResourceAsStream("/device.properties")) {
				device.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException("device.properties", e);
			}
			name = device.getProperty("camera.picture");
		}
		try (InputStream in = CameraManager.class.getResourceAsStream("/" + name)) {
			if (in == null) {
				throw new IllegalStateException("no picture " + name + " on the class path");
			}
			return ImageIO.read(in);
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
	}
}
