package bellaren.swagvideomaker.vfxeffectmaster.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui2.CategoryApi;
import app.ui2.DismissExitListener;
import app.ui2.RetrofitClient;
import app.util.ActivityUtils;
import bellaren.swagvideomaker.vfxeffectmaster.CommonData.AppController;
import bellaren.swagvideomaker.vfxeffectmaster.FirstActivity;
import bellaren.swagvideomaker.vfxeffectmaster.R;

/**
 * The launcher screen: names the server's list pages, makes the list API and goes on to
 * FirstActivity; offline it shows a dialog whose button closes the app.
 */
public class SplashActivity extends AppCompatActivity {
    /** Retrofit's base address, which must end in "/". */
    public static String baseUrl = AppController.baseUrl + "/";
    public static String lyricalVideoUrl = "lyrical/";
    public static String spectrumVideoUrl = "spectrum/";
    public static String videoListPhpPage = "mbit";
    public static CategoryApi apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        apiService = RetrofitClient.getClient().create(CategoryApi.class);
        if (ActivityUtils.isOnline()) {
            startActivity(new Intent(this, FirstActivity.class));
            finish();
        } else {
            View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_no_internet, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
            dialogView.findViewById(R.id.btnExit).setOnClickListener(new DismissExitListener(dialog, this));
            dialog.show();
        }
    }
}
