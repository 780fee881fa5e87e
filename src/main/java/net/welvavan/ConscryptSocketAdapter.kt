package net.welvavan

import platform.Platform
import platform.ProtocolList
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

/**
 * org.conscrypt support
 */
class ConscryptSocketAdapter : SocketAdapter {

	override fun isSupported(sslSocket: SSLSocket): Boolean {
		return Conscrypt.isConscrypt(sslSocket)
	}

	override fun isAvailable(): Boolean {
		return Platform.isConscryptPreferred()
	}

	/**
	 * Sockets that are not Conscrypt's are left untouched.
	 */
	override fun configure(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		if (isSupported(sslSocket)) {
			Conscrypt.setUseSessionTickets(sslSocket, true)
			// Session tickets are enabled and the protocol list is passed to Conscrypt as an
			// array.
			Conscrypt.setApplicationProtocols(sslSocket, ProtocolList.getProtocolList(protocols).toTypedArray())
		}
	}

	/**
	 * Null for sockets that are not Conscrypt's.
	 */
	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		if (isSupported(sslSocket)){
			return Conscrypt.getApplicationProtocol(sslSocket)
		}
		return null
	}

	companion object {

		/**
		 * One shared factory; each create() call makes a new adapter.
		 */
		private val conscryptFactory: DelegatingSocketAdapter.SocketAdapterFactory = object : DelegatingSocketAdapter.SocketAdapterFactory {

			override fun isSupported(sslSocket: SSLSocket): Boolean {
				// Stricter than the adapter's own isSupported: Conscrypt must also be the
				// preferred provider.
				return Platform.isConscryptPreferred() && Conscrypt.isConscrypt(sslSocket)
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
