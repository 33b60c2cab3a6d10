package com.mivorio.dev623844.app677695;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part as Android would. Robolectric creates the
 * application that the manifest names; this takes the manifest's launcher activity to resumed,
 * prints what it shows and saves a picture of it as target/screen.png.
 * Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		final Application application = RuntimeEnvironment.getApplication();
		final Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		final Activity activity = Robolectric.buildActivity(
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Application: " + application.getClass().getName());
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());

		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		int shown = 0;
		for (int tries = 0; tries < 200 && shown < grid.getChildCount(); tries++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			shown = 0;
			for (int ix = 0; ix < grid.getChildCount(); ix++) {
				final ImageView thumbnail = (ImageView) grid.getChildAt(ix).findViewById(R.id.thumbnail);
				if (thumbnail.getDrawable() != null) shown++;
			}
		}
		System.out.println("Photo tiles: " + grid.getAdapter().getItemCount() + ", with an image: " + shown);

		final View screen = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		final File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
