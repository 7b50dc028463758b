package com.evrelor.bravo.network

/**
 * Receives an API result on the main thread. A failed request never calls it.
 */
abstract class APIResponse<T> {
    abstract fun onResponse(result: T)
}
