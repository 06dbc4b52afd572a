package com.sap.security.saml2.lib.common.reusables;

import com.sap.security.saml2.lib.common.SAML2Configuration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Implements a pool of {@link DocumentBuilder}s. The number of reusable {@link DocumentBuilder}s can be configured in
 * {@link SAML2Configuration}.
 */
public class SAML2DocumentBuilderPool extends SAML2ReusablePool<DocumentBuilder> {

  private final static Logger logger = LoggerFactory.getLogger(SAML2DocumentBuilderPool.class);

  /**
   * Created at class load, so the configured pool size is read once; later configuration changes
   * do not resize the pool.
   */
  private static final SAML2DocumentBuilderPool instance = new SAML2DocumentBuilderPool();
  private static DocumentBuilderFactory documentBuilderFactory;

  private SAML2DocumentBuilderPool() {
    super(SAML2Configuration.getInstance().getDocumentBuilderPoolSize());
  }

  public static SAML2DocumentBuilderPool getInstance() {
    return instance;
  }

  /**
   * Will get ready to use {@link DocumentBuilder} from the pool. The pool size is specified during SAML2 lib
   * initialization. New {@link DocumentBuilder} will be created when the pool is empty.
   */
  public DocumentBuilder acquireDocumentBuilder() throws ParserConfigurationException {
    // Null means the pool is empty; a fresh builder is then created, so acquiring never waits for
    // a release.
    DocumentBuilder result = acquireReusable();

    if (result == null) {
      result = getDocumentBuilderFactory().newDocumentBuilder();
      // Warnings and recoverable errors are only logged at debug level and parsing continues; only
      // fatal errors abort the parse, by rethrowing.
      result.setErrorHandler(new ErrorHandler() {
        @Override
        public void warning(SAXParseException exception) throws SAXException {
          logger.debug("Warning during parsing of XML message", exception);
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
          logger.debug("Fatal error during parsing of XML message", exception);
          throw exception;
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
          logger.debug("Error during parsing of XML message", exception);
        }
      });
    }

    return result;
  }

  /**
   * Puts back the supplied {@link DocumentBuilder} to the pool for later usage.
   */
  public boolean releaseDocumentBuilder(DocumentBuilder documentBuilder) {
    if (documentBuilder != null) {
      try {
        // A builder that cannot be reset is dropped rather than pooled, so the next caller never
        // gets leftover parser state.
        documentBuilder.reset();
      } catch (Exception e) {
        if (logger.isDebugEnabled()) {
          logger.debug("Could not reset DocumentBuilder. It will not be returned to the reusable pool.", e);
        }

        return false;
      }

      // False when the pool is already full; the caller can then simply discard the builder.
      boolean result = releaseReusable(documentBuilder);
      return result;
    }
    return false;
  }

  /**
   * Created once, on first need; every builder handed out comes from this factory, so the features
   * below apply to all of them. Synchronized so that no caller sees the factory before they are set.
   */
  private synchronized DocumentBuilderFactory getDocumentBuilderFactory() {
    if (documentBuilderFactory == null) {
      synchronized (this) {
        if (documentBuilderFactory == null) {
          documentBuilderFactory = DocumentBuilderFactory.newInstance();
          // Keeps namespace URIs on parsed elements and attributes, so SAML elements can be
          // matched by namespace.
          documentBuilderFactory.setNamespaceAware(true);
          // Each feature is set separately, so an unsupported one is logged and skipped without
          // stopping the others; the factory is still used without it.
          try {
            documentBuilderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
          } catch (ParserConfigurationException e) {
            logger
                .error(
                    "DocumentBuilderFactory feature "
                        + "'http://javax.xml.XMLConstants/feature/secure-processing' is not supported.",
                    e);
          }

          try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          } catch (ParserConfigurationException e) {
            logger.error(
                "DocumentBuilderFactory feature "
                    + "'http://xml.org/sax/features/external-general-entities' is not supported.",
                e);
          }

          try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          } catch (ParserConfigurationException e) {
            logger.error(
                "DocumentBuilderFactory feature "
                    + "'http://xml.org/sax/features/external-parameter-entities' is not supported.",
                e);
          }

          try {
            // Rejects any DOCTYPE, which also blocks entity declarations in parsed documents.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          } catch (ParserConfigurationException e) {
            logger.error(
                "DocumentBuilderFactory feature " + "'http://apache.org/xml/features/disallow-doctype-decl' is not supported.",
                e);
          }
        }
      }
    }
    return documentBuilderFactory;
  }

}
