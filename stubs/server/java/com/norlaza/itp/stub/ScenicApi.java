/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's scenic screens.
 */
package com.norlaza.itp.stub;

final class ScenicApi {

    private ScenicApi() {
    }

    static void register(StubServer server) {
    }
}
