/*
 * Exit confirmation screen that blocks back navigation and offers two buttons: one returns to
 * FirstActivity, and the other just closes this screen. When a network is connected or connecting,
 * it shows a non-cancelable progress dialog and sends a Volley JSON POST for an app list. The
 * response and the error are both handled by separate listener classes, each of which receives
 * this activity and the progress dialog.
 */
package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppListErrorListener;
import app.ui.AppListResponseListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import bellaren.swagvideomaker.vfxeffectmaster.FirstActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

public class Exit_Activity extends AppCompatActivity {
    public ImageView noButton, exitButton;
    public GridView gridView;
    /**
     * The three lists start empty before any request is sent.
     */
    public ArrayList<String> appNames, appUrls, appImages;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the exit screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        noButton = findViewById(R.id.iv_no);
        exitButton = findViewById(R.id.iv_exit);
        gridView = findViewById(R.id.gridView);

        appNames = new ArrayList<>();
        appImages = new ArrayList<>();
        appUrls = new ArrayList<>();

        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Unlike the other screens, this check also accepts a network that is still connecting.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            isConnected = false;
        } else {
            isConnected = true;
        }
        if (isConnected == true) {

            // The dialog cannot be cancelled by the user, and it is passed to both the response
            // and the error listener.
            ProgressDialog progressDialog = ProgressDialog.show(Exit_Activity.this, "Please wait...", "Fetching data...", false, false);
            // The request is a POST with a null JSON body.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://apps-list.example/nbapps/apps_list.php", null, new AppListResponseListener(this, progressDialog), new AppListErrorListener(this, progressDialog));

            // A new request queue is created each time the screen is created.
            Volley.newRequestQueue(Exit_Activity.this).add(jsonObjectRequest);
        }

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Exit_Activity.this, FirstActivity.class);
                startActivity(intent);
                // finish() after starting FirstActivity keeps this exit screen out of the back
                // stack.
                finish();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
