/*
 * Plays stage 1-1 to game over with a stored score of 4321, then checks both share buttons on the
 * game-over popup. tapOnGameOver taps the popup, checks which activity the tap started, and builds
 * that activity through Robolectric. The Twitter case reads the chooser intent that the activity
 * starts. The Facebook case reads the saved session token and the requests recorded in
 * AsyncFacebookRunner.REQUESTS, then shares a second time to see that the token is reused.
 */
package net.meldator.sc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.android.AsyncFacebookRunner;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.type.CharacterType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends GameTestBase {
    @Override
    protected void beforeStart() {
        // Play starts without the help popup showing.
        context().getSharedPreferences("Options", 0).edit().putBoolean("HelpNoAppear", true).commit();
        // Both share texts are expected to contain this score, stored under stage_0_1.
        context().getSharedPreferences("Score", 0).edit().putInt("stage_0_1", 4321).commit();
    }

    /** Plays stage 1-1 to game over (three short shots), taps the popup at (x, y), runs what it starts. */
    private <T extends Activity> T tapOnGameOver(float x, float y, Class<T> type) {
        play(0, 0, CharacterType.TINNY);
        for (int shot = 0; shot < 3; shot++) {
            float cx = Stone.getInstance().getCenterX();
            // Each drag pulls 30 px left of the stone's centre; after three such shots the
            // game-over popup is expected.
            drag(cx, 224, cx - 30, 224);
            frames(3);
        }
        assertNotNull(find("GameOverLayer"));
        tap(x, y);
        // The popup tap starts the activity from the application, so the started intent is read
        // from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void twitterSharesTheTotalScoreThroughTheChooser() {
        Activity twitter = tapOnGameOver(240, 300, TwitterActivity.class);
        Intent chooser = shadowOf(twitter).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
        assertTrue(twitter.isFinishing());
    }

    @Test
    public void facebookSignsInOnceAndPostsToTheFeed() {
        // REQUESTS is static, so it is emptied first; this makes the count of 2 below cover only
        // these two shares.
        AsyncFacebookRunner.REQUESTS.clear();
        Activity facebook = tapOnGameOver(320, 300, FacebookActivity.class);
        assertTrue(facebook.isFinishing());
        SharedPreferences session = context().getSharedPreferences("facebook-session", 0);
        String token = session.getString("access_token", null);
        assertNotNull(token);
        AsyncFacebookRunner.Request post = AsyncFacebookRunner.REQUESTS.get(0);
        assertEquals("me/feed", post.graphPath());
        assertTrue(post.params().getString("message").contains("4321"));

        frames(1); // a new sign-in would make another token
        tap(320, 300);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(FacebookActivity.class, again).setup().get().isFinishing());
        // The second share keeps the same stored token and adds exactly one request.
        assertEquals(token, session.getString("access_token", null));
        assertEquals(2, AsyncFacebookRunner.REQUESTS.size());
    }
}
