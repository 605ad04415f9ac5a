/*
 * An SSLSocketFactory that hands all socket creation to the platform's default TLS factory. Every
 * socket it returns has its enabled protocols set to exactly TLSv1.1 and TLSv1.2. Cipher suite
 * queries go straight through to that delegate.
 */
package com.zenbenia.zenbenia.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

//factory that enables TLSv1.1 and TLSv1.2 on the sockets it creates.

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Asks for a generic "TLS" SSLContext; the protocols actually used are narrowed per socket
        // later in enableTlsProtocols.
        SSLContext context = SSLContext.getInstance("TLS");

        // Passing null for key managers, trust managers and the random source makes SSLContext use
        // the installed defaults for all three.
        context.init(null , null, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTlsProtocols(Socket socket) {
        // Null or non-SSL sockets come back untouched. Only SSLSocket instances get the protocol
        // list, which replaces any protocols enabled before.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket)socket).setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2" });
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. When autoClose is true, closing the TLS
        // socket also closes s.
        return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suite lists are not changed; only the protocol versions are narrowed.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Each createSocket overload delegates the call and then applies the same protocol
        // restriction before returning.
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        // This overload binds to the given local address and port before connecting, as the
        // delegate does.
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
