/*
 * Plays one hard-coded HLS stream full-screen in a VideoView and wires overlay controls around it:
 * a volume slider tied to the music stream, play and pause icons, ten-second skips and a position
 * slider. Button texts "vis" and "dis" act as toggle state. Tapping the video flips the control
 * overlay, and tapping the volume icon flips the volume slider. Once the player is prepared, the
 * position slider's maximum becomes the duration. A handler then re-posts a one-second progress
 * refresh until onDestroy removes the pending callback.
 */
package com.dorlalin.livetvapps;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class New extends AppCompatActivity {
    VideoView videoView;
    TextView channame;

    View decorView;

    Button nev,bs,bful,seekbut,mt;

    ImageView play, stop,up,down,exit;

    ImageView next;
    ImageView pre,volu;
    LinearLayout bar;

    LinearLayout sff;
    LinearLayout l11;

    public static String name = "";
    public static int myimg = 0;

    int count = 0;

    ImageView skipForward, skipBackward;
    SeekBar seekBar;
    AudioManager audioManager;
    SeekBar videoSeekBar;

    HashMap<String, String> hashMap = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    public static String URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or the framework
        // throws, so this call and the full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.newactivity);
        channame=findViewById(R.id.textch);
        mt=findViewById(R.id.mt);

        nev = findViewById(R.id.nev);

        next = findViewById(R.id.next);
        seekbut=findViewById(R.id.seekbut);
        bs = findViewById(R.id.beerr);
        bful = findViewById(R.id.biirr);
        sff = findViewById(R.id.sff);
        pre = findViewById(R.id.pre);
        up=findViewById(R.id.up);
        down=findViewById(R.id.down);
        exit=findViewById(R.id.exit);
        play = findViewById(R.id.play);
        stop = findViewById(R.id.stop);
        volu = findViewById(R.id.volu);
        l11 = findViewById(R.id.l11);
        videoView = findViewById(R.id.ww);
        bar = findViewById(R.id.bar);
        seekBar=findViewById(R.id.seek);
        skipForward = findViewById(R.id.skip_forward);
        skipBackward = findViewById(R.id.skip_backward);
        videoSeekBar = findViewById(R.id.video_seekbar);

        String videoUrl = "http://playertest.longtailvideo.com/adaptive/wowzaid3/playlist.m3u8";

        // start right after setVideoURI is allowed because VideoView records the wish to play and
        // begins playback once the stream is prepared.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The slider range equals the stream's volume steps, so progress is a volume index
        // directly. For example, with a maximum of 15 the slider runs 0 to 15.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        seekBar.setMax(max);
        // The initial progress is set before the listener below is attached, so it does not write
        // the volume back.
        seekBar.setProgress(currentVolume);

        // Set listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A flags value of 0 changes the volume without showing the system volume panel or
                // playing a sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration is in milliseconds, so slider progress and playback position share
                // one unit.
                videoSeekBar.setMax(videoView.getDuration());
                // Starts the self-rescheduling refresh loop; it only starts once the duration, and
                // so the slider range, is known.
                updateSeekBar();
            }
        });


        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text of bs is the overlay flag. "vis" means hidden, so the next tap shows
                // the overlay. Any other text matches neither branch and leaves the overlay
                // unchanged.
                String overlayLabel = bs.getText().toString();
                String navLabel=nev.getText().toString();
                if (overlayLabel.equals("vis")) {

                    bar.setVisibility(View.VISIBLE);
                    l11.setVisibility(View.VISIBLE);
                    bs.setText("dis");


                } else if (overlayLabel.equals("dis")) {

                    // Hiding the overlay also hides the volume slider and resets its flag to
                    // "vis", so the next volume tap shows it again instead of being out of step.
                    seekBar.setVisibility(View.GONE);

                    bar.setVisibility(View.GONE);
                    l11.setVisibility(View.GONE);
                    seekbut.setText("vis");
                    bs.setText("vis");


                }
                // The hide-navigation flag is cleared by the system on user interaction, so it is
                // reapplied on every tap while nev reads "dis".
                if(navLabel.equals("dis")){

                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    View mDecorView = findViewById(R.id.myl);
                    mDecorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
        volu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // seekbut's text is the volume slider's flag, following the same "vis"/"dis"
                // convention as the overlay.
                String volumeLabel = seekbut.getText().toString();

                if (volumeLabel.equals("vis")) {
                    seekBar.setVisibility(View.VISIBLE);
                    seekbut.setText("dis");

                } else if (volumeLabel.equals("dis")) {
                    seekBar.setVisibility(View.GONE);

                    seekbut.setText("vis");

                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping play pauses the video and swaps the icons. Tapping stop does the reverse
                // and resumes playback.
                play.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                videoView.pause();
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                videoView.start();
            }
        });

        skipForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipForward();
            }
        });

        skipBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipBackward();
            }
        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Without this check, every periodic setProgress from
                // updateSeekBar would call seekTo on the current position and make playback
                // stutter.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Empty implementation
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Empty implementation
            }
        });
    }



    /**
     * Jumps ahead 10000 ms, clamped to the duration. At 55000 of 60000, 65000 exceeds the end, so
     * it seeks to 60000.
     */
    private void skipForward() {
        int currentTime = videoView.getCurrentPosition();
        int duration = videoView.getDuration();

        if (currentTime + 10000 <= duration) {
            videoView.seekTo(currentTime + 10000);
        } else {
            videoView.seekTo(duration);
        }
    }

    /**
     * Jumps back 10000 ms, clamped at 0. At 4000, the result -6000 is negative, so it seeks to 0.
     */
    private void skipBackward() {
        int currentTime = videoView.getCurrentPosition();

        if (currentTime - 10000 >= 0) {
            videoView.seekTo(currentTime - 10000);
        } else {
            videoView.seekTo(0);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    Handler handler = new Handler();

    Runnable updateSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };

    /**
     * Copies the current position into the slider, then posts itself again one second later,
     * forming a loop that only removeCallbacks ends.
     */
    private void updateSeekBar() {
        videoSeekBar.setProgress(videoView.getCurrentPosition());
        handler.postDelayed(updateSeekBarRunnable, 1000); // Update every second
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the pending runnable would keep re-posting after destruction and keep the
        // activity and its views referenced.
        handler.removeCallbacks(updateSeekBarRunnable); // Stop updating seekbar when activity is destroyed
    }
}
