/*
 * Gives the shared passcode screen this app's icon, display name and launch activity before the
 * base configure step runs.
 */
package com.britenex.mellezo.mod.passcode;

import com.mellezo.ListTop;
import com.mellezo.R;
import com.britenex.share.mod.passcode.BaseModuleScreen;

public class ViewPasscode extends BaseModuleScreen {

    @Override
    public void configure() {
        iconResId = R.drawable.mellezo_icon96;
        appName = "Barcode Express";
        launchActivity = ListTop.class;
        super.configure();
    }

}
