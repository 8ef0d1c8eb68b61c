/*
 * Part of the stand-in backend (see StubServer): its endpoints for the app's note screens.
 */
package com.norlaza.itp.stub;

final class NoteApi {

    private NoteApi() {
    }

    static void register(StubServer server) {
    }
}
