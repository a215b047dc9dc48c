package ixvetec.morning.good.tricore.com.goodmorningphotoframes.exitpage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;

/**
 * Asks whether to leave the app. "Exit" returns RESULT_OK (the home screen then finishes); "Stay"
 * or back returns RESULT_CANCELED.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_button).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.stay_button).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
