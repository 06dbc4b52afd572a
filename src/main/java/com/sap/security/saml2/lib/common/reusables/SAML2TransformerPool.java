package com.sap.security.saml2.lib.common.reusables;

import com.sap.security.saml2.lib.common.SAML2Configuration;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements a pool of {@link Transformer}s. In order to ensure thread safety, every thread has to acquire it's own
 * instance from the pool in a synchronized manner. Just before the returning the {@link Transformer} to the pool it has
 * to be sure that there are no further references to it and it is reset properly to the original state.
 */
public class SAML2TransformerPool extends SAML2ReusablePool<Transformer> {

  private final static Logger logger = LoggerFactory.getLogger(SAML2TransformerPool.class);

  /**
   * Created at class load, so the configured pool size is read once.
   */
  private static final SAML2TransformerPool instance = new SAML2TransformerPool();
  private static volatile TransformerFactory transformerFactory;

  private SAML2TransformerPool() {
    super(SAML2Configuration.getInstance().getTransformerPoolSize());
  }

  public static SAML2TransformerPool getInstance() {
    return instance;
  }

  /**
   * Will get ready to use {@link Transformer} from the pool. If the pool is empty, it will create a new
   * {@link Transformer} instance.
   */
  public Transformer acquireTransformer() throws TransformerConfigurationException {
    Transformer result = acquireReusable();

    if (result == null) {
      // With an empty pool a new identity Transformer is created instead of waiting, so the pool
      // caps only how many are kept, not how many exist.
      result = getTransformerFactory().newTransformer();
    }

    return result;
  }

  /**
   * Puts back the supplied {@link Transformer} to the pool for later usage.
   */
  public boolean releaseTransformer(Transformer transformer) {
    if (transformer != null) {
      try {
        // Clears parameters and output properties so the next user starts clean; a Transformer
        // that cannot be reset is not pooled.
        transformer.reset();
      } catch (Exception e) {
        if (logger.isDebugEnabled()) {
          logger.debug("Could not reset Transformer. It will not be returned to the reusable pool.", e);
        }

        return false;
      }

      boolean result = releaseReusable(transformer);
      return result;
    }
    return false;
  }

  private TransformerFactory getTransformerFactory() {
    if (transformerFactory == null) {
      synchronized (this) {
        if (transformerFactory == null) {
          // Created once, on first need; all Transformers handed out share this factory.
          transformerFactory = TransformerFactory.newInstance();
        }
      }
    }
    return transformerFactory;
  }

}
