/*
 * Stand-in for the QR scanner screen of the zxing library (com.yzq.zxinglibrary), which no registry
 * serves and which needs a camera device. It "scans" the text of the setting myzce.scan.text and
 * returns it as "codedContent"; without that setting the scan is cancelled.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("myzce.scan.text");
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }
}
