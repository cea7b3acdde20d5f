/*
 * Dagger component that fills the @Inject fields of ShipperJob and ShipperDaemon; each inject
 * method returns the instance it was given.
 */
package com.ralrobex.shipper;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;

public interface ShipperComponent extends BaseComponent {

  ShipperJob inject(ShipperJob obj);

  ShipperDaemon inject(ShipperDaemon obj);

  interface Builder extends ComponentBuilder<ShipperComponent> {
  }
}
