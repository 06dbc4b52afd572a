package com.sap.security.saml2.lib.xmlsecurity;

import com.sap.engine.lib.xml.signature.elements.Reference;
import com.sap.engine.lib.xml.signature.generator.SignatureGenerator;
import com.sap.engine.lib.xml.signature.transform.Transformation;
import com.sap.engine.lib.xml.signature.transform.TransformationFactory;
import com.sap.engine.lib.xml.signature.verifier.SignatureVerifier;
import com.sap.engine.lib.xml.signature.verifier.XMLVerifier;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;

import java.io.OutputStream;
import java.io.Writer;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;

import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLSignatureDOM implements the XMLSignature interface
 *
 */
public final class XMLSignatureDOM implements XMLSignature {

  
  /**
   * The default id attribute has no namespace. It is used by the overloads without an
   * idAttributeName, and by verify when no local name is given.
   */
  private static final String DEFAULT_ID_ATTRIBUTE = "ID";

  /** logger instance */
  private static final Logger logger = LoggerFactory.getLogger(XMLSignatureDOM.class);
  
  
  /**
   * This method is used for XML signing using
   * a Writer object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            a Writer contaning the result of the
   *            signature operation;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String refId,  PrivateKey prKey, Certificate cert, Writer result) throws SAML2Exception {
    // A null target is rejected before any signing work starts. The message prints "null".
    if(result == null) {
      throw new SAML2Exception("Invalid result Writer: " + result);
    }
    StreamResult stream = new StreamResult(result);
    // There is no digest here, so SHA-1 is used together with the default "ID" attribute.
    return this.sign(parent, DEFAULT_ID_ATTRIBUTE, refId, prKey, cert, stream, null);
  }

  
  /**
   * This method is used for XML signing using
   * a Writer object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param idAttributeName - the name of the id attribute
   *            that would be signed;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            a Writer contaning the result of the
   *            signature operation;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String idAttributeName, String refId,  PrivateKey prKey, Certificate cert, Writer result) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result Writer: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, idAttributeName, refId, prKey, cert, stream, null);
  }
  
  
  
  /**
   * This method is used for XML signing using
   * an OutputStream object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            an OutputStream contaning the result of the
   *            signature operation;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String refId,  PrivateKey prKey, Certificate cert, OutputStream result) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result OutputStream: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, DEFAULT_ID_ATTRIBUTE, refId, prKey, cert, stream, null);
  }

  
  /**
   * This method is used for XML signing using
   * an OutputStream object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param idAttributeName - the name of the id attribute
   *            that would be signed;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            an OutputStream contaning the result of the
   *            signature operation;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String idAttributeName, String refId,  PrivateKey prKey, Certificate cert, OutputStream result) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result OutputStream: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, idAttributeName, refId, prKey, cert, stream, null);
  }

  
  
  /**
   * This method is used for XML signing using
   * a Writer object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            a Writer contaning the result of the
   *            signature operation;
   * @param digestAlgorithmURI -
   *             URI meaning the digest algorithm that
   *             would be used for the signing; in some cases(like with RSA)
   *             several digest algorithms could be used - for example XML enc digest
   *             SHA1, SHA256, SHA512;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String refId,  PrivateKey prKey, Certificate cert, Writer result, String digestAlgorithmURI) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result Writer: " + result);
    }
    StreamResult stream = new StreamResult(result);
    // The digest URI is passed through unchanged and picks the signature algorithm together with
    // the key type.
    return this.sign(parent, DEFAULT_ID_ATTRIBUTE, refId, prKey, cert, stream, digestAlgorithmURI);
  }

  
  /**
   * This method is used for XML signing using
   * a Writer object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param idAttributeName - the name of the id attribute
   *            that would be signed;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            a Writer contaning the result of the
   *            signature operation;
   * @param digestAlgorithmURI -
   *             URI meaning the digest algorithm that
   *             would be used for the signing; in some cases(like with RSA)
   *             several digest algorithms could be used - for example XML enc digest
   *             SHA1, SHA256, SHA512;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String idAttributeName, String refId,  PrivateKey prKey, Certificate cert, Writer result, String digestAlgorithmURI) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result Writer: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, idAttributeName, refId, prKey, cert, stream, digestAlgorithmURI);
  }

  
  /**
   * This method is used for XML signing using
   * an OutputStream object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            an OutputStream contaning the result of the
   *            signature operation;
   * @param digestAlgorithmURI -
   *             URI meaning the digest algorithm that
   *             would be used for the signing; in some cases(like with RSA)
   *             several digest algorithms could be used - for example XML enc digest
   *             SHA1, SHA256, SHA512;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String refId,  PrivateKey prKey, Certificate cert, OutputStream result, String digestAlgorithmURI) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result OutputStream: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, DEFAULT_ID_ATTRIBUTE, refId, prKey, cert, stream, digestAlgorithmURI);
  }


  /**
   * This method is used for XML signing using
   * an OutputStream object.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            signing element;
   * @param idAttributeName - the name of the id attribute
   *            that would be signed;
   * @param refId -
   *            the id to be referenced for the
   *            signing; <b>be sure that the
   *            referenced id appears once in the XML
   *            document</b>
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; it would be included in the
   *            Signature block;
   * @param result -
   *            an OutputStream contaning the result of the
   *            signature operation;
   * @param digestAlgorithmURI -
   *             URI meaning the digest algorithm that
   *             would be used for the signing; in some cases(like with RSA)
   *             several digest algorithms could be used - for example XML enc digest
   *             SHA1, SHA256, SHA512;
   * 
   * @return a String containing only the
   *         Signature block;
   */
  @Override
  public String sign(Element parent, String idAttributeName, String refId,  PrivateKey prKey, Certificate cert, OutputStream result, String digestAlgorithmURI) throws SAML2Exception {
    if(result == null) {
      throw new SAML2Exception("Invalid result OutputStream: " + result);
    }
    StreamResult stream = new StreamResult(result);
    return this.sign(parent, idAttributeName, refId, prKey, cert, stream, digestAlgorithmURI);
  }

  
  
  /**
   * This method is used for XML verification.
   * It uses "ID" as identifier for
   * the ID attribute of the parent element.
   * The trusted certificate is used to obtain
   * the verifying key. The method makes checks
   * for validity of the certificate with the
   * method <code>CertificateVerifier.verifyCertificate(java.security.cert.Certificate)</code>.
   * After the verification the ID attribute of
   * the parent element is retrieved and a check
   * if made if there is such a reference in the
   * signed info. If not false is returned.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            parent element;
   * @param cert -
   *            the trusted certificate
   * 
   * @return boolean if the parent element is
   *         successfully validated;
   * 
   * @throws SAML2Exception -
   *             if a problem occurs;
   */
  @Override
  public boolean verify(Element parent, Certificate cert) throws SAML2Exception {
    // The default "ID" attribute with no namespace is used.
    return this.verify(parent, cert, null, null);
  }

  
  
  /**
   * This method is used for XML verification.
   * The given attribute is used as identifier for
   * the ID attribute of the parent element; if no
   * local name is given "ID" without namespace is used.
   * The trusted certificate is used to obtain
   * the verifying key. The method makes checks
   * for validity of the certificate with the
   * method <code>CertificateVerifier.verifyCertificate(java.security.cert.Certificate)</code>.
   * After the verification the ID attribute of
   * the parent element is retrieved and a check
   * if made if there is such a reference in the
   * signed info. If not false is returned.
   * 
   * @param parent -
   *            the internal DOM format for the
   *            parent element;
   * @param cert -
   *            the trusted certificate
   * @param idAttributeLocalName - the local name of the attribute that would be used for signature id;
   * @param idAttributeNS - the namespace of the attribute that would be used for signature id;
   * 
   * @return boolean if the parent element is
   *         successfully validated;
   * 
   * @throws SAML2Exception -
   *             if a problem occurs;
   */
  @Override
  public boolean verify(Element parent, Certificate cert, String idAttributeLocalName, String idAttributeNS) throws SAML2Exception {
    if(cert == null) {
      throw new SAML2Exception("Certificate used to validate the signature cannot be null");
    }
    if (parent == null) {
      throw new SAML2Exception("Null element cannot be validated");
    }
    if (logger.isDebugEnabled()) {
      logger.debug("Certificate used to validate the signature: " + cert);
    }
    // This call sits outside the try block, so whatever it throws reaches the caller as is and is
    // never wrapped as "Verification failed.".
    CertificateVerifier.getInstance().verifyCertificate(cert);
    try {
      NodeList nl = parent.getChildNodes();
      ArrayList<Element> signatures = new ArrayList<Element>();
      for (int i = 0; i < nl.getLength(); i++) {
        Node node = nl.item(i);
        if (node instanceof Element) {
          Element element = (Element) node;
          if ("http://www.w3.org/2000/09/xmldsig#".equals(element.getNamespaceURI()) && "Signature".equals(element.getLocalName())) {
            if (logger.isDebugEnabled()) {
              // The running count in the log is the index this signature gets in the list.
              logger.debug("Found signature {}:{}", signatures.size(), SAML2Utils.transformDOMForTrace(element));
            }
            signatures.add(element);
          }
        }
      }
      // Only direct children are scanned, so a Signature nested deeper, for example in an embedded
      // assertion, is not counted. Zero or several signatures at this level throw rather than
      // return false.
      if (signatures.size() != 1) {

        if (logger.isDebugEnabled()) {
          logger.debug("There is no unique signature in element:{}", SAML2Utils.transformDOMForTrace(parent));
        }
        throw new SAML2Exception("There is no unique signature in element:" + parent.getLocalName());
      }
      // Only the single Signature found is handed to the verifier.
      XMLVerifier verifier = new SignatureVerifier(signatures.get(0));
      verifier.setCertificate(cert);
      // The verifying key comes from the trusted certificate passed in, not from any KeyInfo
      // carried inside the document.
      verifier.setPublicKey(cert.getPublicKey());
      // A null local name means the default "ID" with no namespace, and any namespace the caller
      // passed is dropped. A local name with a null namespace means a no-namespace attribute.
      if (idAttributeLocalName == null) {
        idAttributeLocalName = DEFAULT_ID_ATTRIBUTE;
        idAttributeNS = null;
      }
      verifier.setIDAttribute(idAttributeLocalName, idAttributeNS);

      boolean result = verifier.verify();
      if (result) {
        //get id attribute equals with ref
        Attr idAttribute = parent.getAttributeNodeNS(idAttributeNS, idAttributeLocalName);
        if (idAttribute == null) {
          if (logger.isDebugEnabled()) {
            logger.debug("ID attribute cannot be null for element:{}", SAML2Utils.transformDOMForTrace(parent));
          }
          throw new SAML2Exception("ID attribute cannot be null for element:" + parent.getLocalName());
        }
        String id = idAttribute.getValue();
        if (logger.isDebugEnabled()) {
          logger.debug("ID attribute of the verified element:{}", id);
        }
        Reference[] ref = verifier.getReferenceValidationResults();
        // A null results array throws. Null entries inside it are only logged and skipped.
        if (ref == null) {
          throw new SAML2Exception("No signed references found");
        }

        for (Reference reference : ref) {
          if (reference != null) {
            if (logger.isDebugEnabled()) {
              logger.debug("Reference uri to check:{}", reference.getURI());
            }
            // The id check ties the signature to this element. A valid signature whose only
            // references point at some other element in the document still ends in false. The
            // match is exact: an attribute value "abc" needs a reference URI of "#abc".
            if (("#" + id).equals(reference.getURI())) {
              return result;
            }
          } else {
            if (logger.isDebugEnabled()) {
              logger.debug("Reference is null");
            }
          }
        }
        if(logger.isWarnEnabled()) {
          logger.warn("No reference found for element id:{}",id);
        }
        return false;
      }
      // A signature that fails the cryptographic check yields false, not an exception.
      return false;
    } catch(SAML2Exception exc) {
      throw exc;
    } catch (Exception e) {
      throw new SAML2Exception("Verification failed.", e);
    }
  }

  
  /**
   * This method performs a signing operation
   * for the given element.
   * 
   * @param element -
   *            the DOM format for the element to
   *            be signed;
   * @param idAttributeName -
   *            the id attribute that would be
   *            searched for the signing and the
   *            verification; usually it should be "ID"
   * @param refId -
   *            the referenced id of the signed
   *            element;
   * @param prKey -
   *            the private key to be used for
   *            signing;
   * @param cert -
   *            the certificate to be used for
   *            signing; if null no KeyInfo is shown;
   * @param result -
   *            a StreamResult receiving the result of
   *            the signing operation;
   * @param digestAlgo - the digest method
   *               that would be used for signing; for example with RSA algorithm it could SHA1, SHA256, SHA512;
   *               SHA1 if null
   * 
   * @return String representation with the
   *         signature block;
   * @throws SAML2Exception
   */
  private String sign(Element element, String idAttributeName, String refId, PrivateKey prKey, Certificate cert, StreamResult result, String digestAlgo) throws SAML2Exception  {
    Node signature = null;
    try {
      SignatureGenerator signer = new SignatureGenerator();
      // This keeps line breaks out of the generated Signature block.
      signer.setGenerateNewLine(false);
      signer.setPrivateKey(prKey);
      if(cert != null) {
        signer.setCertificate(cert);
      } else {
        // Without a certificate, no KeyInfo is written, so whoever verifies must get the key some
        // other way.
        signer.showKeyInfo = false;
      }
      
      // A null digest means SHA-1. Any other value must be one that extractSignatureAlgorithm
      // accepts for the key type, or signing fails.
      String digestMethod = digestAlgo != null ? digestAlgo : "http://www.w3.org/2000/09/xmldsig#sha1";
      // One digest URI serves both the reference digest and the choice of signature algorithm. For
      // example, an RSA key with xmlenc#sha256 gives xmldsig-more#rsa-sha256.
      String signatureAlgorithm = XMLSignatureDOM.extractSignatureAlgorithm(prKey, digestMethod);
      signer.setSignatureAlgorithmURI(signatureAlgorithm);
      signer.setCanonicalizationAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#");
      // adding the enveloped signature a first transformation
      Transformation tr1 = TransformationFactory.newInstance().getInstance("http://www.w3.org/2000/09/xmldsig#enveloped-signature", new Object[] {});
      Transformation tr2 = TransformationFactory.newInstance().getInstance("http://www.w3.org/2001/10/xml-exc-c14n#", new Object[] {});
  
      signer.addReference("http://www.w3.org/2001/10/xml-exc-c14n#", "#" + refId, new Transformation[] { tr1, tr2 }, digestMethod);
      // The id attribute is looked up without a namespace, and refId must equal its value on the
      // element being signed.
      signer.setIDAttribute(idAttributeName, null);
      // This search covers all descendants in document order. The caller must already have placed
      // a ds:Signature element inside the element, and the first one found is the one filled in.
      // Without one, signing fails with "There is no Signature element.".
      NodeList nl = element.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
      if (nl == null || nl.getLength() < 1) {
        throw new SAML2Exception("There is no Signature element.");
      }
      // create the signature block
      signature = signer.generateHere((Element) nl.item(0));
      // transform the DOM to the result
      SAML2Utils.transformDOMtoXML(element, result, true, false);
    } catch (Exception e) {
      // Every failure, including a missing Signature placeholder or an unsupported key or digest,
      // surfaces as this single exception.
      throw new SAML2Exception("Failed to sign parent element: " + element, e);
    }
    
    // Null is returned when the generator produced no node, and only after the element has already
    // been written to the result.
    if(signature != null) {
      String sigXML = SAML2Utils.transformDOMtoXML(signature);
      return sigXML;
    }
    
    return null;
  }
  
  
  
  /**
   * Tries to extract the best suitable XML signature algorithm valid for the private key.
   * @param prKey - the private key from which it would extract the signature algorithm
   * @param digestAlgorithm - the digest algorithm that would be used for signature(like SHA1, SHA256, SHA512)
   * @return the uri of the signature algorithm that can be used
   * @throws SAML2Exception - if the digest algorithm cannot be applied to the 
   *      private key cryptography or the private key algorithm is not supported
   */
  public static String extractSignatureAlgorithm(PrivateKey prKey, String digestAlgorithm) throws SAML2Exception {
    // Every branch below either sets this again or throws.
    String signatureAlg = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    
    // A null key fails here. The key algorithm name is compared without regard to case, so "rsa"
    // and "RSA" both match.
    String keyAlg = prKey.getAlgorithm();
    
    if(keyAlg.equalsIgnoreCase("RSA")) {
      if("http://www.w3.org/2000/09/xmldsig#sha1".equals(digestAlgorithm)) {
        signatureAlg = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
      } else if("http://www.w3.org/2001/04/xmlenc#sha256".equals(digestAlgorithm)) {
        signatureAlg = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
      } else if("http://www.w3.org/2001/04/xmlenc#sha512".equals(digestAlgorithm)) {
        signatureAlg = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512";
      } else {
        throw new SAML2Exception("Unsupported digest algorithm:" + digestAlgorithm + " for key type RSA.");
      }
    } else if(keyAlg.equalsIgnoreCase("DSA")) {
      if("http://www.w3.org/2000/09/xmldsig#sha1".equals(digestAlgorithm)) {
        signatureAlg = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
      } else if("http://www.w3.org/2001/04/xmlenc#sha256".equals(digestAlgorithm)) {
        signatureAlg = "http://www.w3.org/2009/xmldsig11#dsa-sha256";
      } else {
        throw new SAML2Exception("Unsupported digest algorithm:" + digestAlgorithm + " for key type DSA.");
      }
    } else {
      // Only RSA and DSA keys can be signed with. Any other key type, such as EC, throws.
      throw new SAML2Exception("Unsuported private key algorithm: " + keyAlg + ". The supported are RSA and DSA.");
    }
    
    logger.debug("Signature algorithm deducted:{}",signatureAlg);
    return signatureAlg;
  }
  
  
  /**
   * Tries to extract the digest algorithm from XML signature algorithm
   * Basically this method is a transformation between those entities
   * @param signatureAlgorithm - the signature algorithm from which the digest method is extracted
   * @return the digest algorithm extracted from the signature uri
   * @throws SAML2Exception - if the signature algorithm is unknown 
   *     or is not mapped to any digest algorithm
   */
  public static String extractDigestAlgorithm(String signatureAlgorithm) throws SAML2Exception {
    // This is the reverse of extractSignatureAlgorithm. Both rsa-sha1 and dsa-sha1 map to the same
    // SHA-1 digest URI, so going from a digest back to a signature algorithm still needs the key
    // type. A null or unknown URI throws.
    if("http://www.w3.org/2000/09/xmldsig#rsa-sha1".equals(signatureAlgorithm)) {
      return "http://www.w3.org/2000/09/xmldsig#sha1";
    } else if("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256".equals(signatureAlgorithm)) {
      return "http://www.w3.org/2001/04/xmlenc#sha256";
    } else if("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512".equals(signatureAlgorithm)) {
      return "http://www.w3.org/2001/04/xmlenc#sha512";
    } else if("http://www.w3.org/2000/09/xmldsig#dsa-sha1".equals(signatureAlgorithm)) {
      return "http://www.w3.org/2000/09/xmldsig#sha1";
    } else if("http://www.w3.org/2009/xmldsig11#dsa-sha256".equals(signatureAlgorithm)){
      return "http://www.w3.org/2001/04/xmlenc#sha256";
    } else {
      throw new SAML2Exception("Unknown signature algorithm:" + signatureAlgorithm);
    }
  }
}
