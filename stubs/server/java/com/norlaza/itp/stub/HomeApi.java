/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's home screens.
 */
package com.norlaza.itp.stub;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer server) {
    }
}
