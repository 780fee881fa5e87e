/*
 * Presents a SocketAdapterFactory as a SocketAdapter whose real work goes to a single delegate
 * made when first needed. Matching is answered by the factory for each socket.
 * configureTlsExtensions and getSelectedProtocol go through getDelegate, which creates the
 * delegate the first time the factory supports a socket and then reuses it for every later socket.
 */
package net.welvavan

import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(

        private val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {


	private var delegate: SocketAdapter? = null

	// Creates the delegate lazily, once the factory supports a socket.
	@Synchronized
	private fun getDelegate(socket: SSLSocket): SocketAdapter? {

		if (delegate == null && socketAdapterFactory.isSupported(socket)) {

			delegate = socketAdapterFactory.create(socket)
		}
		return delegate
	}

	override fun matchesSocket(sslSocket: SSLSocket): Boolean {
		return socketAdapterFactory.isSupported(sslSocket)
	}

	/**
	 * Support is decided per socket through matchesSocket instead.
	 */
	override fun isSupported(): Boolean {
		return true
	}

	override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		val socketAdapter = getDelegate(sslSocket)
		socketAdapter?.configureTlsExtensions(sslSocket, hostname, protocols)
	}

	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		val socketAdapter = getDelegate(sslSocket)
		// Null when no delegate exists yet and the factory rejects this socket.
		return socketAdapter?.getSelectedProtocol(sslSocket)
	}

	interface SocketAdapterFactory {

		fun isSupported(sslSocket: SSLSocket): Boolean

		fun create(sslSocket: SSLSocket): SocketAdapter
	}
}
