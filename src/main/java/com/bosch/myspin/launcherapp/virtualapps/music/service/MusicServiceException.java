/*
 * A checked exception that carries only a message.
 */
package com.bosch.myspin.launcherapp.virtualapps.music.service;

class MusicServiceException extends Exception {
    MusicServiceException(final String message) {
        super(message);
    }
}
