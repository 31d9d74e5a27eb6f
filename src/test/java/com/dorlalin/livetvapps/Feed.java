package com.dorlalin.livetvapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does and waits, as the app does, for the stub feed server. */
final class Feed {
    /** The stub feed server answers a path from here before the sample feed (see pom.xml). */
    private static final Path OVERRIDES = Paths.get("target", "feed-overrides");

    private Feed() {}

    /**
     * setUp runs before every launch, so the launcher intent resolves and permission requests have
     * a handler.
     */
    static ActivityController<MainActivity> launch() {
        Host.setUp();
        return Robolectric.buildActivity(MainActivity.class, Host.launcher()).setup();
    }

    static void await(String what, BooleanSupplier condition) {
        // The deadline is 60 seconds in nanoseconds. nanoTime is unaffected by clock changes.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            settle(20);
        }
    }

    /** Lets the main looper and the network run for the given milliseconds. */
    static void settle(long millis) {
        try {
            // The real sleep lets network threads post their answers. idleFor then runs them and
            // advances the looper's clock by the same span.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets answers still on their way to earlier tests' screens arrive, then forgets their logs. */
    static void drain() {
        settle(500);
        ShadowLog.clear();
    }

    static boolean logged(String tag, String message) {
        // A substring match, true if any log entry under the tag contains the message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
    }

    static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(message)).count();
    }

    /** The next screen of the app that the activity started, past system requests. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        // Intents without a component are consumed and skipped. The result is null once none are
        // left.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static void override(String path, String body) throws IOException {
        Path file = OVERRIDES.resolve(path);
        Files.createDirectories(file.getParent());
        // Writing again replaces the earlier body for the same path.
        Files.write(file, body.getBytes("UTF-8"));
    }

    static void clearOverrides() throws IOException {
        if (Files.exists(OVERRIDES)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted, the root included.
            Files.walk(OVERRIDES).map(Path::toFile).sorted((a, b) -> b.compareTo(a)).forEach(File::delete);
        }
    }
}
