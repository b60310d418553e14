package app.network.auth

import tokensource.TokenSource
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenProvider: TokenSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // The response status code, not a body field, is compared with -11; only the first
        // response is checked, so a second -11 is returned as is.
        if (response.code == -11) {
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
}
