package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.SAML2AssertionJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2EncryptedAssertionJxbImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;
import com.sap.security.saml2.lib.jaxb.assertion.AssertionType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.ResponseType;
import com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType;
import com.sap.security.saml2.lib.jaxb.xmldsig.SignatureType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The implementation of {@link SAML2Response} interface based on the JAXB
 * generated classes.
 *
 */
public class SAML2ResponseJxbImpl extends SAML2ResponseBaseJxbImpl implements SAML2Response
{
  /**
   * This list contains all processed {@link SAML2Assertion} instances from this
   * response.
   */
  private List<SAML2Assertion>          assertions;

  /**
   * This list contains all processed {@link SAML2EncryptedAssertion} instances
   * from this response.
   */
  private List<SAML2EncryptedAssertion> encryptedAssertions;

  /**
   * The SLF4J logger for logging in this class.
   */
  private static final Logger           logger = LoggerFactory.getLogger(
                                                   SAML2ResponseJxbImpl.class);

  /**
   * Constructor for parsing the DOM element which corresponds to response type.
   * <br>
   * This constructor accepts additionally to the parsed {@link ResponseType}
   * also a DOM element which can be used for security operations like signing,
   * verifying signature or decrypting <tt>EncryptedElement</tt>s.
   *
   *
   * @param   jaxbResponse     The parsed {@link ResponseType} instance.
   *
   * @param   domForSecOperations The DOM element which can be used for
   *                              security operations.
   *
   * @throws  SAML2Exception If asserted invariants are not met
   */
  public SAML2ResponseJxbImpl(final ResponseType jaxbResponse, final Element domForSecOperations)
                              throws SAML2Exception
  {
    // This constructor leaves the assertion lists unset; parse() builds them.
    super(jaxbResponse, domForSecOperations);
  }

  /**
   * Constructor for parsing a DOM {@link Element}.<br>
   *
   * @param responseElement The DOM Element for the Response type
   *
   * @throws SAML2Exception
   *           If asserted invariants are not met
   */
  public SAML2ResponseJxbImpl(final Element responseElement) throws SAML2Exception
  {
    super(responseElement, new ObjectFactory().createResponseType());
  }

  /**
   * Constructor for parsing the xml text representation of the response
   * object.<br>
   *
   * @param xmlResponse     the xml text representation of the sent
   *                        response
   *
   * @throws SAML2Exception If asserted invariants are not met
   */
  public SAML2ResponseJxbImpl(final String xmlResponse) throws SAML2Exception
  {
    super(xmlResponse, new ObjectFactory().createResponseType());
  }

  /**
   * Constructor for creating and responding with this
   * {@link SAML2Response}.<br>
   *
   * Optional attributes like <tt>Destination</tt> and <tt>InResponseTo</tt> are
   * not supported in this case.
   *
   * @param id                  The id that this {@link SAML2Response} will have.
   * @param topLevelStatusCode  The status of this {@link SAML2Response}.
   * @param samlVersion         The version of the Protocol
   *                            (which is supported and used in this token).
   * @param issueInstant        The time when this token was issued.
   * @param assertions          List with {@link SAML2Assertion} and/or
   *                            {@link SAML2EncryptedAssertion} instances.
   *
   * @throws SAML2Exception If asserted invariants are not met
   */
  public SAML2ResponseJxbImpl(final String id, final String topLevelStatusCode, final String samlVersion,
                          final Date issueInstant, final List assertions) throws SAML2Exception
  {
    super(id, topLevelStatusCode, samlVersion, issueInstant, new ObjectFactory().createResponseType());
    // A null list leaves both lists null, so getAssertions() returns null and generate() skips the
    // replacement step. An empty list gives two empty lists.
    if (assertions != null)
    {
      this.assertions = new ArrayList<SAML2Assertion>();
      this.encryptedAssertions = new ArrayList<SAML2EncryptedAssertion>();
      for (Object assertion : assertions)
      {
        if (assertion instanceof SAML2Assertion)
        {
          this.assertions.add((SAML2Assertion) assertion);
          // The casts in both branches accept only the JAXB-based implementations. Any other
          // implementation of the interfaces fails with ClassCastException.
          final AssertionType jaxbAssertion =
                                 ((SAML2AssertionJxbImpl) assertion).convertToSAMLGenerator();
          if (jaxbAssertion != null)
          {
            // Plain and encrypted assertions keep the caller's order in the JAXB list. generate()
            // later pairs the n-th Assertion element of the marshalled DOM with the n-th entry of
            // this.assertions, so the two orders must match.
            getJaxbResponse().getAssertionOrEncryptedAssertion().add(jaxbAssertion);
          }
        }
        else if (assertion instanceof SAML2EncryptedAssertion)
        {
          this.encryptedAssertions.add((SAML2EncryptedAssertion) assertion);
          final EncryptedElementType jaxbEncryptedAssertion =
                ((SAML2EncryptedAssertionJxbImpl)assertion).convertToSAMLGenerator();
          if (jaxbEncryptedAssertion != null)
          {
            getJaxbResponse().getAssertionOrEncryptedAssertion().add(jaxbEncryptedAssertion);
          }
        }
        else
        {
          // Any other entry, null included, aborts construction, so a half-filled response is
          // never returned.
          throw new SAML2Exception("Invalid assertion found: " + assertion
              + "Must be either instance of SAML2Assertion or SAML2EncryptedAssertion types.");
        }
      }
    }
  }

  /**
   * Generates the xml representation of this {@link SAML2Response}. <br>
   * <br>
   * If already generated, returns the internal copy.
   *
   * Causes marshalling of this object. This should be avoided, if possible.<br>
   * <br>
   *
   * Assumes that signing events will be triggered only if this
   * {@link SAML2Response} is created and has not been already generated.<br>
   * <br>
   * Note: If xml text representation of this {@link SAML2Response} is generated it
   * will be used in further processing.
   *
   * @return                    The xml text representation of this response
   * @throws SAML2Exception     If generation of xml text representation of this
   *                            {@link SAML2Response} fail.
   */
  @Override
  public String generate() throws SAML2Exception
  {
    // Mode 8: already generated
    if (getMode() == MODE_CREATED)
    {
      // This should avoid marshalling which might be expensive
      return this.xmlResponse;
    }
    // Mode 2: created with the constructor for creating a response
    if (getMode() != MODE_INITIAL_CREATE)
    {
      // Any mode other than 2 or 8 is rejected.
      throw new SAML2Exception("Wrong mode. Generate can be executed only if you initialized this with "
              + "constructor (String, String, String, Date)");
    }

    // Check the necessary optional attributes
    if (getJaxbResponse().getIssueInstant() == null)
    {
      // A missing issue instant is taken at generation time. The cached text returned by later
      // calls keeps that instant.
      setIssueInstantToCurrentTime();
    }

    // Tracks whether the DOM now holds imported signed assertions. If so, that DOM must be signed
    // or serialized as it is, because marshalling the JAXB tree again would bring back the
    // unsigned assertions.
    boolean someAssertionReplaced = false;
    Element responseElement = null;
    try
    {
      if (isSigningScheduled())
      {
        // The signature is set before the first marshalToDOM, so every DOM built below already
        // holds a Signature element. This includes the second DOM built in the signing branch.
        final SignatureType dummySignature = createDummySignature();
        getJaxbResponse().setSignature(dummySignature);
      }

      final Document doc = marshalToDOM();
      responseElement = doc.getDocumentElement();

      if (assertions != null)  // signed assertions need to be replaced
      {
        // Only the Assertion children of the response count, not Assertions nested inside them. The
        // index also advances for unsigned assertions, so nl.get(index) stays aligned with
        // this.assertions.
        final List<Node> nl = new ArrayList<Node>();
        for (Node child = responseElement.getFirstChild(); child != null; child = child.getNextSibling())
        {
          if ("urn:oasis:names:tc:SAML:2.0:assertion".equals(child.getNamespaceURI()) && "Assertion".equals(child.getLocalName()))
          {
            nl.add(child);
          }
        }
        int index = 0;
        for (SAML2Assertion assertion : assertions)
        {
          if (assertion.isSigned())
          {
            final Node oldElement = nl.get(index);
            // replace the signed assertion
            final Node parent = oldElement.getParentNode();
            final Element newElement = ((SAML2AssertionJxbImpl)assertion).getSignedAssertion();
            // import the new element DOM into the dom of the container response
            final Node replacing = doc.importNode(newElement, true);
            if (logger.isDebugEnabled())
            {
              final String oldElementAsString = SAML2Utils.transformDOMForTrace(oldElement);
              final String newElementAsString = SAML2Utils.transformDOMForTrace(replacing);
              logger.debug("The assertion \"{}\" will be replaced with signed assertion "
                  + "\"{}\"", oldElementAsString, newElementAsString);
            }
            parent.replaceChild(replacing, oldElement);

            someAssertionReplaced = true;
          }
          index++;
        }
      }
    }
    catch (Exception e)
    {
      // On failure the mode stays 2, so a later call starts again from the JAXB tree.
      throw new SAML2Exception("Failed to replace the signed assertions", e);
    }

    final String result;
    try
    {
      if (isSigningScheduled())
      {
        if (someAssertionReplaced)
        {
          result = sign(responseElement);
        }
        else
        {
          final Element parent = this.marshalToDOM().getDocumentElement();
          result = sign(parent);
        }
      }
      else
      {
        if (someAssertionReplaced)
        {
          // marshalToXMLText() would rebuild from the JAXB tree and lose the imported signed
          // assertions, so the modified DOM is serialized directly.
          result = SAML2Utils.transformDOMtoXML(responseElement);
        }
        else
        {
          // Marshall to xml text
          result = marshalToXMLText();
        }
      }
    }
    catch (Exception e)
    {
      throw new SAML2Exception("SAML creation failed.", e);
    }
    // The mode switches only after success. From now on generate() returns this text, and later
    // changes to the JAXB tree are not reflected.
    xmlResponse = result;
    setMode(MODE_CREATED);
    return result;
  }

  /**
   * Starts parsing of the raw {@link SAML2Response}. <br>
   * <br>
   * Triggers unmarshalling of asserted element onto this object and collects
   * the contained plain and encrypted assertions.
   *
   * @throws SAML2Exception If unmarshalling of xml text representation of this
   *                        {@link SAML2Response} fail
   */
  @Override
  public void parse() throws SAML2Exception
  {
    super.parse();
    // Parsing of the contained assertions

    final List<Object> jaxbAssertions = getJaxbResponse().getAssertionOrEncryptedAssertion();
    // A null JAXB list leaves both assertion lists untouched.
    if (jaxbAssertions != null)
    {
      this.assertions = new ArrayList<SAML2Assertion>();
      this.encryptedAssertions = new ArrayList<SAML2EncryptedAssertion>();
      final ArrayList<Element> assertionElements = new ArrayList<Element>();
      try
      {
        final Element domForSecOperations = getDomForSecOperations();
        // Look for ALL children that are expected in the main element
        if (!"urn:oasis:names:tc:SAML:2.0:protocol".equals(domForSecOperations.getNamespaceURI())
            || !"Response".equals(domForSecOperations.getLocalName()))
        {
          // This exception is caught below and rethrown wrapped. Callers see the "Failed to
          // obtain" message with this one as its cause.
          throw new SAML2Exception("Element is not a SAML 2.0 Response: " + domForSecOperations);
        }
        // Only direct children are scanned, so Assertions nested deeper are not collected, as in
        // generate().
        final NodeList nl = domForSecOperations.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
          final Node node = nl.item(i);
          if (node instanceof Element)
          {
            final Element element = (Element) node;
            if ("urn:oasis:names:tc:SAML:2.0:assertion".equals(element.getNamespaceURI())
                && "Assertion".equals(element.getLocalName()))
            {
              assertionElements.add(element);
            }
          }
        }
      }
      catch (Exception e)
      {
        throw new SAML2Exception("Failed to obtain the Assertion elements", e);
      }

      // Assertions are parsed with DOM element, which is created from the same
      // document as the assertion.
      for (Element assertionElement : assertionElements)
      {
        // The JAXB AssertionType entries of jaxbAssertions are not used. Plain assertions come
        // only from these DOM elements.
        this.assertions.add(new SAML2AssertionJxbImpl(assertionElement));
      }

      for (Object object : jaxbAssertions)
      {
        if (object instanceof EncryptedElementType)
        {
          // Encrypted assertions, by contrast, are built from the JAXB objects, in document order.
          this.encryptedAssertions.add(new SAML2EncryptedAssertionJxbImpl((EncryptedElementType) object));
        }
      }
    }
  }

  /**
   * Marshals this object to DOM.
   *
   * @return                      the DOM representation of this object
   * @throws SAML2Exception   if the marshaling of this object ends with error
   */
  @Override
  protected Document marshalToDOM() throws SAML2Exception
  {
    final JAXBElement<ResponseType> res = (new ObjectFactory()).createResponse(getJaxbResponse());
    final Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(res);
    return doc;
  }

  /**
   * Marshals this object to XML text.
   *
   * @return                      the XML text representation of this object
   * @throws SAML2Exception   if the marshaling of this object ends with error
   */
  @Override
  protected String marshalToXMLText() throws SAML2Exception
  {
    final JAXBElement<ResponseType> res = (new ObjectFactory()).createResponse(getJaxbResponse());
    final String result = SAML2JAXBUtils.marshalProtocolTokenToText(res);
    return result;
  }

  /**
   * Unmarshals this object from DOM.
   *
   * @param               parent  the DOM representation of this object
   * @return                      the unmarshaled JAXB object
   * @throws SAML2Exception   if the unmarshaling of this object ends with error
   */
  @Override
  protected StatusResponseType unmarshalFromDOM(final Element parent) throws SAML2Exception
  {
    final JAXBElement<?> jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
    Object jaxbValue = jaxbElement.getValue();
    // An unmarshalled root of any other protocol type is rejected, so this class only hands a
    // ResponseType to the base class.
    if (jaxbValue instanceof ResponseType)
    {
      return (ResponseType) jaxbValue;
    }
    else
    {
      throw new SAML2Exception("Invalid protocol type. Must be \"Response\".");
    }
  }

  /**
   * Unmarshals this object from XML text.
   *
   * @param               xml  the XML text representation of this object
   * @return                      the unmarshaled JAXB object
   * @throws SAML2Exception   if the unmarshaling of this object ends with error
   */
  @Override
  protected StatusResponseType unmarshalFromXMLText(final String xml) throws SAML2Exception
  {
    final JAXBElement<?> jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
    Object jaxbValue = jaxbElement.getValue();
    if (jaxbValue instanceof ResponseType)
    {
      return (ResponseType) jaxbValue;
    }
    else
    {
      throw new SAML2Exception("Invalid protocol type. Must be \"Response\".");
    }
  }

  /**
   * Returns list which contains all processed assertions contained in this
   * {@link SAML2Response}.
   *
   * @return  All plain assertions.
   */
  @Override
  public List<SAML2Assertion> getAssertions()
  {
    // Returns the internal list, not a copy. It is null until the creating constructor or parse()
    // fills it, and changes made by the caller alter this response.
    return this.assertions;
  }

  /**
   * Returns list which contains all processed encrypted assertions contained in
   * this {@link SAML2Response}.
   *
   * @return  All encrypted assertions
   */
  @Override
  public List<SAML2EncryptedAssertion> getEncryptedAssertions()
  {
    return this.encryptedAssertions;
  }

  /**
   * Method for accessing the JAXB element which this class wraps and
   * manipulates.
   *
   * @return  The JAXB element wrapped in this object
   */
  protected ResponseType getJaxbResponse()
  {
    // Every constructor here passes a ResponseType to the base class, which makes this cast hold.
    return (ResponseType) super.getJaxbResponseBase();
  }
}
