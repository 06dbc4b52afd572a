package com.sap.security.saml2.lib.common.reusables;

import java.util.Stack;

/**
 * Implements a generic reusable pool.
 */
abstract class SAML2ReusablePool<T> {

  private int poolMaxSize;

  /**
   * LIFO, so the most recently released object is handed out first. All access locks on this
   * stack.
   */
  private Stack<T> pool = new Stack<T>();

  protected SAML2ReusablePool(int maxSize) {
    poolMaxSize = maxSize;
  }

  /**
   * Returns a reusable object if any is available in the pool, null otherwise.
   */
  protected T acquireReusable() {
    synchronized (pool) {
      if (pool.empty()) {
        return null;
      }

      return pool.pop();
    }
  }

  /**
   * Will put back the object in the pool and make available for future usage. If the pool is full, the object won't be
   * accepted and can be safely disposed of.
   */
  protected boolean releaseReusable(T reusable) {
    if (reusable != null) {
      synchronized (pool) {
        // At most poolMaxSize objects are kept; a size of zero or less means nothing is ever
        // pooled.
        if (pool.size() >= poolMaxSize) {
          return false;
        }

        pool.push(reusable);
      }

      return true;
    }

    return false;
  }
}
