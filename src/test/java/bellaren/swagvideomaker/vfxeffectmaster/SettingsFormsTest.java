/*
 * Drives the settings screen, the contact form and the song suggestion form by clicking their
 * views, then checks the toasts, started intents, dialogs and field errors that follow. The two
 * send tests fill every field, press send and pass the fields to a shared helper, which dismisses
 * the confirmation dialog and expects the fields emptied. The validation test walks a table of bad
 * inputs, one rule per row, and ends by checking that a blank suggestion raises no dialog.
 */
package bellaren.swagvideomaker.vfxeffectmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bellaren.swagvideomaker.vfxeffectmaster.Activity.ContactUsActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SettingsActivity;
import bellaren.swagvideomaker.vfxeffectmaster.Activity.SuggestSongActivity;

/** Settings, the contact form and the song suggestion form. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFormsTest {
    /**
     * Treats the newest dialog as the confirmation, so it must be called right after the send
     * click. Pressing OK must both close that dialog and leave each given field with empty text.
     */
    static void assertSentDialogAndCleared(EditText... fields) {
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        sent.findViewById(R.id.btnOk).performClick();
        assertFalse(sent.isShowing());
        for (EditText field : fields) {
            assertEquals("", field.getText().toString());
        }
    }

    @Test
    public void settingsEntries() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("1.2", ((TextView) settings.findViewById(R.id.version_setting)).getText().toString());
        settings.findViewById(R.id.llClearCache).performClick();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        // Each getNextStartedActivity call takes the oldest intent not yet read, so every click
        // below must stay paired with its own check in this order.
        settings.findViewById(R.id.llPrivacyPolicy).performClick();
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.llMoreApps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.llContactUs).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactFormSendsAndClears() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.nameField.setText("Ann");
        contact.emailField.setText("ann@mail.example");
        contact.messageField.setText("Hello");
        contact.sendButton.performClick();
        assertSentDialogAndCleared(contact.nameField, contact.emailField, contact.messageField);
    }

    @Test
    public void suggestionSendsAndClears() {
        SuggestSongActivity suggest = Robolectric.buildActivity(SuggestSongActivity.class).setup().get();
        suggest.songField.setText("A song");
        suggest.findViewById(R.id.btnSend).performClick();
        assertSentDialogAndCleared(suggest.songField);
    }

    @Test
    public void formsFlagEachMissingOrBadFieldInOrder() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Row i of these arrays belongs together: inputs[i] holds the name, email and message, and
        // fields[i] is the field that must get errors[i]. The email field is listed twice because
        // a blank email and a malformed one are separate rules.
        EditText[] fields = {contact.nameField, contact.emailField, contact.emailField, contact.messageField};
        String[] errors = {"Please enter name", "Please enter email", "Enter a valid email", "Please enter message"};
        String[][] inputs = {{" ", "", "Hi"}, {"Ann", " ", "Hi"}, {"Ann", "ann@", "Hi"}, {"Ann", "ann@mail.example", " "}};
        for (int i = 0; i < errors.length; i++) {
            contact.nameField.setText(inputs[i][0]);
            contact.emailField.setText(inputs[i][1]);
            contact.messageField.setText(inputs[i][2]);
            // Errors left from the previous row are cleared first; otherwise a stale error could
            // make the checks below pass or fail wrongly.
            for (EditText field : fields) {
                field.setError(null);
            }
            contact.sendButton.performClick();
            // Only the first failing rule is reported. In row 0 the email is empty too, yet only
            // the blank name is flagged, and a lone space counts as missing.
            assertEquals(errors[i], String.valueOf(fields[i].getError()));
            for (EditText other : new EditText[]{contact.nameField, contact.emailField, contact.messageField}) {
                assertTrue(other == fields[i] || other.getError() == null);
            }
            // A rejected send keeps the typed text, unlike a successful one.
            assertEquals(inputs[i][0], contact.nameField.getText().toString());
        }

        SuggestSongActivity suggest = Robolectric.buildActivity(SuggestSongActivity.class).setup().get();
        suggest.songField.setText(" ");
        suggest.findViewById(R.id.btnSend).performClick();
        assertEquals(suggest.getString(R.string.err_song), String.valueOf(suggest.songField.getError()));
        // Null holds only because no dialog appeared anywhere in this test, the contact rows
        // included.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
