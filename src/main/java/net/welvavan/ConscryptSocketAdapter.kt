/*
 * Lets OkHttp's Android platform layer set session tickets and ALPN on Conscrypt SSL sockets. Each
 * call first checks that the socket is a Conscrypt one, and otherwise does nothing or returns
 * null. The companion's factory gives DelegatingSocketAdapter a new adapter only once Conscrypt is
 * supported and the socket matches.
 */
package net.welvavan

import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

/**
 * org.conscrypt support
 */
class ConscryptSocketAdapter : SocketAdapter {

	override fun matchesSocket(sslSocket: SSLSocket): Boolean {
		return Conscrypt.isConscrypt(sslSocket)
	}

	override fun isSupported(): Boolean {
		return ConscryptPlatform.isSupported
	}

	override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		if (matchesSocket(sslSocket)) {
			Conscrypt.setUseSessionTickets(sslSocket, true)
			// Turns the OkHttp protocol list into the ALPN name strings offered to the server.
			Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
		}
	}

	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		if (matchesSocket(sslSocket)){
			// Reads the protocol agreed through ALPN for this socket.
			return Conscrypt.getApplicationProtocol(sslSocket)
		}
		return null
	}

	companion object {

		private val conscryptFactory: DelegatingSocketAdapter.SocketAdapterFactory = object : DelegatingSocketAdapter.SocketAdapterFactory {

			override fun isSupported(sslSocket: SSLSocket): Boolean {
				// Stricter than the adapter's own matchesSocket: Conscrypt must also be
				// supported on this platform.
				return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
			}

			override fun create(sslSocket: SSLSocket): SocketAdapter {
				return ConscryptSocketAdapter()
			}
		}

		fun getConscryptFactory(): DelegatingSocketAdapter.SocketAdapterFactory {
			return conscryptFactory
		}
	}
}
