/*
 * Shows a contact form with name, email and message fields, and when the send button passes
 * validation it shows a confirmation dialog and empties the form. When a network connection is
 * active at creation, it asks ActivityUtils to load a banner ad into the ad layout, and any
 * exception there is caught so the form still opens. The fields are looked up once in onCreate and
 * read later in onClick, so click handling depends on onCreate having completed.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.ActivityUtils;

import bellaren.swagvideomaker.vfxeffectmaster.R;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText nameField;
    public EditText emailField;
    public EditText messageField;
    public Button sendButton;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first to avoid calling isConnected on null.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            isConnected = false;
        } else {
            isConnected = true;
        }

        if (isConnected == true) {
            // Failures while loading the ad are printed and swallowed, so the toolbar and form
            // setup below still run.
            try {
                RelativeLayout mainLayout = findViewById(R.id.adLayout);
                CardView root = findViewById(R.id.adsroot);
                ActivityUtils.loadBannerAd(this, mainLayout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Kept as a field because it is the context for the toolbar setup and for the confirmation
        // dialog builder in onClick.
        activity = this;
        ActivityUtils.setupToolbar(activity, getResources().getString(R.string.contactUs));
        nameField = findViewById(R.id.etName);
        emailField = findViewById(R.id.etEmail);
        messageField = findViewById(R.id.etMessage);
        sendButton = findViewById(R.id.btnSend);
        // The activity itself is the listener, and onClick tells sources apart by view id.
        sendButton.setOnClickListener(this);

        // Keep the keyboard hidden when the activity opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled, and any other id falls through without action.
        switch (v.getId()) {
            case R.id.btnSend:
                // Values are trimmed, so input of only spaces counts as empty; for example a name
                // of "   " becomes "" and is rejected below.
                String name = nameField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                String msg = messageField.getText().toString().trim();

                // The checks run in a fixed order (name, empty email, email format, message), and
                // the first failure sets its error, focuses that field and returns, so only one
                // error is shown per tap.
                if (TextUtils.isEmpty(name)) {
                    nameField.setError("Please enter name");
                    nameField.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(email)) {
                    emailField.setError("Please enter email");
                    emailField.requestFocus();
                    return;
                }

                // The empty branch means a matching address simply continues, and a non-matching
                // one such as "abc@" gets the format error.
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                } else {
                    emailField.setError("Enter a valid email");
                    emailField.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(msg)) {
                    messageField.setError("Please enter message");
                    messageField.requestFocus();
                    return;
                }

                // The dialog is not cancelable, so back presses and outside taps leave it open and
                // only the OK button closes it.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_message_sent, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                final AlertDialog dlg = dialogBuilder.create();
                // The window animation style and transparent background are set on the created
                // dialog before show(), so the first appearance already uses them.
                dlg.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dlg.show();
                // The OK button is looked up only after show(), once the dialog's custom view has
                // been installed.
                Button btnOk = dlg.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

                // The form is cleared as soon as the dialog appears, so the confirmation stays
                // visible above an empty form.
                nameField.setText("");
                emailField.setText("");
                messageField.setText("");

                break;
        }
    }
}
