package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.common.exceptions.SAML2ServiceInstantiationException;
import com.sap.security.saml2.lib.interfaces.services.ApplicationPropertiesService;
import com.sap.security.saml2.lib.interfaces.services.CDCReadingService;
import com.sap.security.saml2.lib.interfaces.services.CDCWritingService;
import com.sap.security.saml2.lib.interfaces.services.CertificateRevocationChecker;
import com.sap.security.saml2.lib.services.CDCReadingServiceImpl;
import com.sap.security.saml2.lib.services.CDCWritingServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The helper class to manage available SAML2 adapters.<br>
 * It caches the (implementations of) instances of the SAML2 services. The services could
 * be registered or instantiated only, when they are used for the first time.
 */
public final class SAML2ServicesManager extends SAML2ServicesManagerBase {

    /**
     * These are the candidate adapter class names, tried in the order passed to
     * instantiateService. The NW adapter is tried first. The LJS adapter is used only when the NW
     * class is not found on the class path. Loading them by name means this class has no
     * compile-time reference to either adapter.
     */
    private static final String CERTIFICATE_REVOCATION_NW_ADAPTER = "com.sap.security.saml2.lib.nwadapters.CertificateRevocationCheckerNWAdapter";
    private static final String CERTIFICATE_REVOCATION_LJS_ADAPTER = "com.sap.security.saml2.lib.ljsadapters.CertificateRevocationCheckerLJSAdapter";
    private static final String APPLICATION_PROPERTIES_NW_ADAPTER = "com.sap.security.saml2.lib.nwadapters.ApplicationPropertiesServiceNWAdapter";
    private static final String APPLICATION_PROPERTIES_LJS_ADAPTER = "com.sap.security.saml2.lib.ljsadapters.ApplicationPropertiesServiceLJSAdapter";

    /**
     * The base class reads and writes its cache only through getAdapterInstances(). The override
     * below makes this map that cache.
     */
    private final Map<Class, Object> adapterInstances = Collections.synchronizedMap(new HashMap<Class, Object>());
    /**
     * adapterInstances is declared before this line, but instance fields are initialized when the
     * constructor runs, so the map exists before INSTANCE is assigned.
     */
    private static final SAML2ServicesManager INSTANCE = new SAML2ServicesManager();

    /**
     * Get the singleton instance.
     * @return the instance
     */ 
    public static SAML2ServicesManager getInstance() {
        return INSTANCE;
    }

    private SAML2ServicesManager() {
    }

    @Override
    protected Object instantiateClass(String adapterClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The adapter needs an accessible no-argument constructor, otherwise
        // IllegalAccessException or InstantiationException is thrown. Class.newInstance also
        // rethrows anything the constructor throws, including checked exceptions, without wrapping
        // it. The name is resolved with the class loader of this class.
        return Class.forName(adapterClassName).newInstance();
    }

    protected Map<Class, Object> getAdapterInstances() {
        return this.adapterInstances;
    }

    /**
     * Create an instance of the CDC reading service.
     * @return the instance of the CDC reading service.
     */ 
    public CDCReadingService createCDCReader() {
        // This reader is not cached: each call returns a new one, unlike the adapter-based
        // services.
        return new CDCReadingServiceImpl();
    }

    /**
     * Create an instance of the CDC writing service.
     * @return the instance of the CDC writing service.
     */ 
    public CDCWritingService createCDCWriter(String name) throws SAML2Exception {
        return new CDCWritingServiceImpl(name);
    }

    /**
     * Return an instance of the registered CertificateRevocationChecker.<br>
     * @return the certificate revocation checker instance.
     */ 
    public CertificateRevocationChecker getCertificateRevocationCheckerInstance() throws SAML2ServiceInstantiationException {
        // The first call loads and caches an adapter. Later calls return the cached or registered
        // instance and ignore the class names.
        return instantiateService(CertificateRevocationChecker.class, 
                                  CERTIFICATE_REVOCATION_NW_ADAPTER, 
                                  CERTIFICATE_REVOCATION_LJS_ADAPTER);
    }

    /**
     * Return an instance of the registered ApplicationPropertiesService.<br>
     * @return the ApplicationPropertiesService instance.
     */ 
    public ApplicationPropertiesService getApplicationPropertiesServiceInstance() throws SAML2ServiceInstantiationException {
        return instantiateService(ApplicationPropertiesService.class, 
                                  APPLICATION_PROPERTIES_NW_ADAPTER, 
                                  APPLICATION_PROPERTIES_LJS_ADAPTER);
    }

    /**
     * Register the adapter instance of the {@link CertificateRevocationChecker}.
     * @param adapterInstance The instance of the CertificateRevocationChecker
     */
    public void registerCertificateRevocationChecker(CertificateRevocationChecker adapterInstance) throws SAML2Exception {
        // This replaces any cached or previously registered checker. A null instance throws
        // SAML2Exception.
        registerServiceAdapter(CertificateRevocationChecker.class, adapterInstance);
    }

    public void registerApplicationPropertiesService(ApplicationPropertiesService adapterInstance) throws SAML2Exception {
        registerServiceAdapter(ApplicationPropertiesService.class, adapterInstance);
    }
        
    
    /**
     * Unregister the adapter instance of the {@link CertificateRevocationChecker}.
     * <br> When unregistered, the adapter could not be used by the {@link SAML2ServicesManager#getCertificateRevocationCheckerInstance()}.
     * @param adapterInstance The instance of the CertificateRevocationChecker
     */
    public void unregisterCertificateRevocationChecker(CertificateRevocationChecker adapterInstance) {
        // The checker is removed only if the argument equals the current one. The next get then
        // falls back to loading an adapter by name.
        unregisterServiceAdapter(CertificateRevocationChecker.class, adapterInstance);
    }

    /**
     * Unregister the adapter instance of the {@link ApplicationPropertiesService}.
     * <br> When unregistered, the adapter could not be used by the {@link SAML2ServicesManager#getApplicationPropertiesServiceInstance()}.
     * @param adapterInstance The instance of the ApplicationPropertiesService
     */    
    public void unregisterApplicationPropertiesService(ApplicationPropertiesService adapterInstance) {
        unregisterServiceAdapter(ApplicationPropertiesService.class, adapterInstance);
    }
}
