/*
 * Serves the token from the AccountManager singleton, turning a null into an empty string, and
 * asks for renewal by blocking the caller on the injected account's asynchronous data update.
 * Refresh is true only if that update reports success within REFRESH_WAIT_SECONDS.
 */
package app.account.token

import com.obvalia.account.Account
import com.obvalia.account.AccountManager
import tokensource.TokenSource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AccountTokenProvider(private val accountRepository: Account) : TokenSource {
    override fun getToken(): String {
        return AccountManager.instance().getToken() ?: ""
    }

    override fun refreshToken(): Boolean {
        // A userId of 0 fails at once, without starting an update.
        if (accountRepository.userId == 0L) {
            return false
        } else {
            // Block until the account data update reports back or the wait times out
            val latch = CountDownLatch(1)
            val success = AtomicBoolean(false)
            accountRepository.updateAccountData { succ, msg, ret ->
                success.set(succ)
                latch.countDown()
            }
            return latch.await(REFRESH_WAIT_SECONDS, TimeUnit.SECONDS) && success.get()
        }
    }

    companion object {
        private const val REFRESH_WAIT_SECONDS = 60L
    }
}
