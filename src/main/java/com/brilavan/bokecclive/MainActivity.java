package com.brilavan.bokecclive;

import com.getcapacitor.BridgeActivity;

/**
 * The launcher screen: Capacitor's bridge, which loads the plugins listed in capacitor.plugins.json.
 */
public class MainActivity extends BridgeActivity {
}
