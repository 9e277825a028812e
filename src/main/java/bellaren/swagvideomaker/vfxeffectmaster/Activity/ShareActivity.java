/*
 * Screen with no layout that opens a plain-text share chooser and finishes at once, so only the
 * chooser stays on screen.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bellaren.swagvideomaker.vfxeffectmaster.R;

/** Shares a line about the app with its store link, then closes. */
public class ShareActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store link is appended directly after share_text, so any spacing before the link
        // must come from the end of that string.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_text) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
        finish();
    }
}
