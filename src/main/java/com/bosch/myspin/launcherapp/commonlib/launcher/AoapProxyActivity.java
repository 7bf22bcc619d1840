/*
 * Supplies the two hooks the accessory proxy needs: the connected head unit's USB accessory is
 * stored in the forwarded intent under the head-unit accessory extra, and AoapForwardActivity is
 * named as the launch target.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;

import unnamed.AccessoryProxyActivity;

public class AoapProxyActivity extends AccessoryProxyActivity {

    @Override
    public void attachAccessoryToIntent(UsbAccessory usbAccessory, Intent intent) {
        intent.putExtra("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT", usbAccessory);
    }

    @Override
    public Class<?> getLauncherActivity() {
        return AoapForwardActivity.class;
    }
}
