/*
 * Stand-in for the device's media player, not a part of the app: Robolectric's MediaPlayer.create
 * gives null for a sound it has no media information for. This shadow, named in
 * robolectric.properties, reads the app's raw sound, a PCM WAV file, and tells the player its
 * length, so that create gives a prepared player that plays it for that long.
 */
package device;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.DataInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	/** Where a WAV file's header gives its bytes per second, and then the length of its samples. */
	private static final int BYTE_RATE_OFFSET = 28;
	private static final int DATA_LENGTH_OFFSET = 40;

	@Implementation
	protected static MediaPlayer create(Context context, int resid) {
		try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(resid))) {
			in.skipBytes(BYTE_RATE_OFFSET);
			int byteRate = Integer.reverseBytes(in.readInt());
			in.skipBytes(DATA_LENGTH_OFFSET - BYTE_RATE_OFFSET - 4);
			int millis = (int) (Integer.reverseBytes(in.readInt()) * 1000L / byteRate);
			addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resid),
					new MediaInfo(millis, 0));
		} catch (IOException e) {
			return null;
		}
		return ShadowMediaPlayer.create(context, resid);
	}
}
