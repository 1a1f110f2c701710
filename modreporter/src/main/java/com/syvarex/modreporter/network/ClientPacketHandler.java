/*
 * Passes the server's consent request to ClientEvents.request.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.client.ClientEvents;

public class ClientPacketHandler {

    public static void handleRequestConsent() {
        ClientEvents.request();
    }
}
