/*
 * An empty interface: implementers have no methods to supply.
 */
package com.lorrolio.until;

public interface HGCheckPayCallback {
}
