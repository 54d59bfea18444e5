/*
 * Base activity offering HideTitleBar, which takes effect only if called before content is set.
 */
package com.app.kalyanimotors;

import android.support.v7.app.ActionBarActivity;
import android.view.Window;

public class ParentFragmentActivity extends ActionBarActivity {

    public void HideTitleBar() {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
