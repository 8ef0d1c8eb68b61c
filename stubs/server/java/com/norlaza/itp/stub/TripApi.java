/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's trip screens.
 */
package com.norlaza.itp.stub;

final class TripApi {

    private TripApi() {
    }

    static void register(StubServer server) {
    }
}
