/*
 * Extends the data-binding BaseObservable, so subclasses can notify bound views of property
 * changes. SmartSwitchActivity overrides onPermissionsResult and calls super, which does nothing
 * here.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base class whose lifecycle hooks do nothing by default.
 */
public abstract class BaseActivity2 extends android.databinding.BaseObservable {

    public void initState(Bundle savedInstanceState) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
