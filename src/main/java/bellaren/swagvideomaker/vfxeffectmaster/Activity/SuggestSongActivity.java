/*
 * Form with one song field and a send button. onClick rejects a blank entry with an inline error;
 * otherwise it opens a non-cancelable confirmation dialog whose OK button closes it, and clears
 * the field.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.R;

/** Song suggestion form: a song name, then the same "sent" dialog as the contact form. */
public class SuggestSongActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText songField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_song);
        ActivityUtils.setupToolbar(this, getResources().getString(R.string.suggestSong));
        songField = findViewById(R.id.etSong);
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // trim makes a field of only spaces count as empty, so "   " gets the error too.
        if (TextUtils.isEmpty(songField.getText().toString().trim())) {
            songField.setError(getString(R.string.err_song));
            songField.requestFocus();
            // Returning early keeps the dialog closed and leaves the typed text in place.
            return;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_message_sent, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        // The window animations are set before show, so the dialog opens with MyDialogTheme's
        // animations.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.show();
        // The dialog is not cancelable, so this OK button is the only way to close it.
        dialogView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Clearing the field right after the dialog opens means the next entry starts empty.
        songField.setText("");
    }
}
