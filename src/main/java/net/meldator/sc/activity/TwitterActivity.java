package net.meldator.sc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.meldator.sc.R;
import net.meldator.sc.data.GameScore;

/**
 * Shares sns_text with the total score through the chooser of ACTION_SEND apps, then finishes.
 */
public class TwitterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sns_text, GameScore.getTotalScore()));
        startActivity(Intent.createChooser(intent, null));
        finish();
    }
}
