/*
 * Starts MainPage on PageTestBase's device, draws its whole decor view into an ARGB bitmap, writes
 * that as target/screen.png and prints the size, title and finishing flag. It asserts nothing, so
 * it fails only if start or the write throws.
 */
package com.garvilor.app.yoginde;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: MainPage on a device with Play services and GPS on, its window drawn to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends PageTestBase {
	@Test
	public void screen() throws Exception {
		MainPage page = start();
		View screen = page.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainPage came up: " + screen.getWidth() + "x" + screen.getHeight() + ", title \"" + page.getTitle()
				+ "\", finishing: " + page.isFinishing() + "; screen in target/screen.png");
	}
}
