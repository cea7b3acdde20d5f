/*
 * Declares no properties; its map carries only EventMeta entries, under the action Select Product.
 */
package com.lanneno.event.v2;

public interface SelectProductEvent extends ProductEvent {
}
