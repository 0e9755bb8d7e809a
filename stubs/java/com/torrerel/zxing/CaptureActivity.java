// Stand-in for the QR code scanner of the maker's zxing module (com.torrerel.zxing, not served by any
// registry): scanning needs a camera, which is not rebuilt here. The screen opens and says what it
// would scan; back closes it, as it does the real one.
package com.torrerel.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        setContentView(hint);
    }
}
