/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's user screens.
 */
package com.norlaza.itp.stub;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
    }
}
