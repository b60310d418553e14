package app.network.auth

import com.obvalia.account.AccountUrlSuffix
import tokensource.TokenSource
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class AuthInterceptor(private val tokenProvider: TokenSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // Only the first response is checked, so a second -11 is returned as is.
        if (!isTokenRenewal(chain) && isTokenInvalid(response)) {
            // Retry once with a refreshed token
            synchronized(this) {
                response.close()
                tokenProvider.refreshToken()
                val newToken = tokenProvider.getToken()
                val newRequest = chain.request()
                    .newBuilder()
                    .header("token", newToken)
                    .build()
                response = chain.proceed(newRequest)
            }
        }
        return response
    }

    /** The renewal's own requests: their -11 refuses the account, and a renewal would cancel them. */
    private fun isTokenRenewal(chain: Interceptor.Chain): Boolean {
        val path = chain.request().url.encodedPath
        return path.endsWith(AccountUrlSuffix.kNonce.value()) || path.endsWith(AccountUrlSuffix.kAuth.value())
    }

    /** The server refuses a token with ret -11 in the body of an HTTP 200 answer. */
    private fun isTokenInvalid(response: Response): Boolean =
        runCatching { JSONObject(response.peekBody(Long.MAX_VALUE).string()).optInt("ret") == -11 }
            .getOrDefault(false)
}
