/*
 * Adapts a platform SSL socket factory for OkHttp's TLS 1.2 setup on older Android. Every
 * createSocket overload forwards to the delegate and passes the result through enableProtocols,
 * while the cipher suite queries go straight to the delegate.
 */
package com.app.tgtg.gateway.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

// Wraps an SSLSocketFactory and restricts every created SSL socket to TLSv1.2.
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Replaces the socket's whole enabled list, so TLSv1.2 is the only protocol offered.
     */
    private String[] enabledProtocols = {"TLSv1.2"};

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    private Socket enableProtocols(Socket socket) {
        // Sockets from the delegate that are not SSL are returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }

        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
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
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
