package app.ellelor

import app.net.ServerConfig

/**
 * The comment-translation server's URL: the API host of the current server.
 */
class DefaultElleLorUrlProvider : ElleLorUrlProvider {
    override fun url(): String = ServerConfig.getApiBaseUrl()
}
