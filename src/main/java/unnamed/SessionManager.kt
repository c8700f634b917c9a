package unnamed

/** The licence manager under the name the server checks use. */
typealias SessionManager = LicenseManager
