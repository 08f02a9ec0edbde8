// Stand-in for the host's missing class: Robolectric 4.18.1's ShadowWallpaperManager names this
// API 36 class, which android-all for sdk 35 lacks, so WallpaperManager can't be used without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

	public SparseArray<Rect> getCropHints() {
		return new SparseArray<>();
	}
}
