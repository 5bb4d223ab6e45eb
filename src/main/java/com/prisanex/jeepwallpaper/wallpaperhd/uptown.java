/*
 * Gate screen that recording starts for a result before it shows an ad. It shows the "their"
 * text and, after "wallis" milliseconds, returns RESULT_OK; left before that, it returns the
 * default RESULT_CANCELED, so no ad is shown.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class uptown extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("their"));
        setContentView(text);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("wallis", 0));
    }
}
