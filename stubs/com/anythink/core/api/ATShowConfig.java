// Stand-in for the AnyThink ad SDK (not served by any registry): options for showing an ad.
package com.anythink.core.api;

public class ATShowConfig {
    public static class Builder {
        public ATShowConfig build() {
            return new ATShowConfig();
        }
    }
}
