/*
 * Robolectric tests for the New player screen, a VideoView with overlay controls. open() prepares
 * the video by hand, and each test then presses the controls and checks the ShadowVideoView state,
 * the position, the volume and which views are shown.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class NewTest {

    private static int visibility(New screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Opens the screen; Robolectric plays no video, so its stream is prepared here, one minute long. */
    private static New open() {
        // The duration has to be set before onPrepared runs, because the prepared handler reads it
        // for the seek bar maximum asserted below.
        New screen = Robolectric.buildActivity(New.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.ww));
        video.setDuration(60000);
        // The handler receives null for its MediaPlayer, so this works only while the screen's
        // handler does not use that argument.
        video.getOnPreparedListener().onPrepared(null);
        return screen;
    }

    @Test
    public void playerScreenControlsTheStream() {
        New screen = open();
        VideoView videoView = screen.findViewById(R.id.ww);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals("http://playertest.longtailvideo.com/adaptive/wowzaid3/playlist.m3u8", video.getVideoURIString());
        // START right after preparing shows that playback begins on its own.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(60000, ((SeekBar) screen.findViewById(R.id.video_seekbar)).getMax());

        screen.findViewById(R.id.volu).performClick();
        SeekBar volume = screen.findViewById(R.id.seek);
        assertEquals(View.VISIBLE, volume.getVisibility());
        // The volume bar's progress is used directly as the music stream index: 3 gives volume 3.
        volume.setProgress(3);
        assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The play view pauses a playing video and is swapped for the stop view, which resumes it.
        screen.findViewById(R.id.play).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, visibility(screen, R.id.stop));
        assertEquals(View.GONE, visibility(screen, R.id.play));
        screen.findViewById(R.id.stop).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, visibility(screen, R.id.play));

        videoView.seekTo(20000);
        // Each skip moves ten seconds: 20000 goes to 30000 and back to 20000.
        screen.findViewById(R.id.skip_forward).performClick();
        assertEquals(30000, videoView.getCurrentPosition());
        screen.findViewById(R.id.skip_backward).performClick();
        assertEquals(20000, videoView.getCurrentPosition());
        SeekBar position = screen.findViewById(R.id.video_seekbar);
        // Only a change flagged as coming from the user seeks the video.
        shadowOf(position).getOnSeekBarChangeListener().onProgressChanged(position, 45000, true);
        assertEquals(45000, videoView.getCurrentPosition());
        // A second later the bar's progress matches the video's position, so the bar is refreshed
        // from the video over time.
        Feed.settle(1000);
        assertEquals("the seek bar follows the video", 45000, position.getProgress());
    }

    @Test
    public void tapsOnVideoToggleOverlayAndVolumeBarHides() {
        New screen = open();
        View video = screen.findViewById(R.id.ww);

        // The first tap on the video shows the overlay bar and l11.
        video.performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.bar));
        assertEquals(View.VISIBLE, visibility(screen, R.id.l11));
        screen.findViewById(R.id.volu).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.seek));
        screen.findViewById(R.id.volu).performClick();
        assertEquals(View.GONE, visibility(screen, R.id.seek));
        // The volume bar is left showing, so the next tap is checked to hide it too.
        screen.findViewById(R.id.volu).performClick();

        video.performClick();
        assertEquals(View.GONE, visibility(screen, R.id.bar));
        assertEquals(View.GONE, visibility(screen, R.id.l11));
        assertEquals(View.GONE, visibility(screen, R.id.seek));
        // Hiding the overlay also hides the navigation bar through the myl view's system UI flag.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, screen.findViewById(R.id.myl).getSystemUiVisibility());
        screen.findViewById(R.id.volu).performClick();
        // Hiding the overlay resets the volume toggle, so the next press shows the bar again
        // rather than hiding it.
        assertEquals("the volume toggle starts over", View.VISIBLE, visibility(screen, R.id.seek));
    }

    @Test
    public void skipsClampToStartAndDuration() {
        New screen = open();
        VideoView video = screen.findViewById(R.id.ww);

        video.seekTo(55000);
        // 55000 plus ten seconds would pass the 60000 duration and is clamped to it.
        screen.findViewById(R.id.skip_forward).performClick();
        assertEquals(60000, video.getCurrentPosition());
        video.seekTo(4000);
        // 4000 minus ten seconds would go below zero and is clamped to 0.
        screen.findViewById(R.id.skip_backward).performClick();
        assertEquals(0, video.getCurrentPosition());
    }
}
