/*
 * One class serves three interfaces: a player seek listener that calls one of two static
 * FenrofenDeviceController handlers by kind, an OkHttp Authenticator and an OkHttp Dns.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class SeekDnsAuthenticator implements CameraPlayerVideoSeekListener, Authenticator, Dns {
    public final int kind;

    public SeekDnsAuthenticator(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCameraPlayerVideoSeek() {
        switch (this.kind) {
            case 0:
                FenrofenDeviceController.handleVideoSeek();
                return;
            default:
                FenrofenDeviceController.handlePlayerSeek();
                return;
        }
    }

    @Override
    public final Request authenticate(Route route, Response response) throws IOException {
        // Authenticator.NONE returns null, so OkHttp gives up on an authentication challenge
        // instead of retrying with credentials.
        return Authenticator.NONE.authenticate(route, response);
    }

    @Override
    public final List lookup(String str) throws UnknownHostException {
        // Dns.SYSTEM resolves through InetAddress.getAllByName and throws UnknownHostException
        // when the host cannot be resolved.
        return Dns.SYSTEM.lookup(str);
    }
}
