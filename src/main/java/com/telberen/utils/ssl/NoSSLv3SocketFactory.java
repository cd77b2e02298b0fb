/*
 * Wraps another SSLSocketFactory, by default the platform's HttpsURLConnection one, and sends
 * every created socket through noSSLv3. noSSLv3 removes SSLv3 from the socket's enabled protocols
 * and registers a handshake listener. The listener writes the finish time of each handshake into
 * the volatile sslEnd, which all sockets of this factory share, so getSslEnd reports the latest
 * one from any thread. Cipher suite queries go straight to the delegate.
 */
package com.telberen.utils.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** An SSL socket factory whose sockets never offer SSLv3 (only the TLS protocols). */
public class NoSSLv3SocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;
    /**
     * Handshake callbacks write this field and getSslEnd reads it, possibly on other threads,
     * hence volatile. It stays 0 until the first handshake completes.
     */
    private volatile long sslEnd;

    public NoSSLv3SocketFactory() {
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    public NoSSLv3SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket noSSLv3(Socket socket) {
        // Sockets that are not SSL sockets are returned unchanged, with no listener attached.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<String>();
            for (String p : ssl.getEnabledProtocols()) {
                if (!"SSLv3".equals(p)) {
                    protocols.add(p);
                }
            }
            // This runs on each newly created socket before it is handed out, so its handshake
            // offers only the remaining protocols.
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
            ssl.addHandshakeCompletedListener(new HandshakeCompletedListener() {
                @Override
                public void handshakeCompleted(HandshakeCompletedEvent event) {
                    // Each completed handshake overwrites the time, so with several sockets the
                    // value belongs to whichever finished last.
                    sslEnd = System.currentTimeMillis();
                }
            });
        }
        return socket;
    }

    /** When the last handshake of a socket of this factory ended (ms), 0 before. */
    public long getSslEnd() {
        return sslEnd;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
