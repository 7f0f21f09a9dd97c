/*
 * An Activity whose creation does only what the base Activity does.
 */
package ads.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
