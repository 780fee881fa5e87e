// Stands in for a missing part of the meeting SDK: the web domain of the signed-in account, which the engine gives; a setting sets it here.
package us.zoom.proguard

object WebDomainProvider {
    private var webDomain: String = ""

    @JvmStatic fun getWebDomain(): String = webDomain

    @JvmStatic fun setWebDomain(domain: String) {
        webDomain = domain.trimEnd('/')
    }

    @JvmStatic fun getTermsOfServiceUrl(): String = "$webDomain/terms"
}
