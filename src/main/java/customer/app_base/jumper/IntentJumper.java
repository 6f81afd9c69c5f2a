/*
 * Holds a prepared Intent and launches it from a Context, optionally with an options Bundle, or
 * from a support Fragment so the result comes back under requestCode.
 */
package customer.app_base.jumper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class IntentJumper {
    final  Intent intent;
    public IntentJumper(Intent intent) {
        this.intent = intent;
    }

    public void start(Context context) {
        context.startActivity(intent);
    }

    public void start(Context context,Bundle bundle) {
        context.startActivity(intent,bundle);
    }

    public void startForResult(Fragment fragment,int requestCode) {
        fragment.startActivityForResult(intent,requestCode);
    }
}
