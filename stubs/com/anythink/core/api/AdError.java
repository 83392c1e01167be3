// Stand-in for the AnyThink ad SDK (not served by any registry): error reported to ad listeners.
package com.anythink.core.api;

public class AdError {
}
