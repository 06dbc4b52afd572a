package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.common.exceptions.SAML2ServiceInstantiationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The helper class to manage available adapters of the SAML2 services.<br>
 * It caches the (implementations of) instances of the SAML2 services. The services could
 * be registered or instantiated only, when they are used for the first time.
 */
public abstract class SAML2ServicesManagerBase {

    private static final Logger logger = LoggerFactory.getLogger(SAML2ServicesManagerBase.class); 

    private final Map<Class, Object> adapterInstances = Collections.synchronizedMap(new HashMap<Class, Object>());

    /**
     * Create an instance of the SAML2 service or return already registered instance (if any).
     * The list of the adapters classes could be passed, when they are not registered yet.
     * The first adapter class which would be loaded on the class path and could be instantiated will be instantiated.
     * In this case the remaining adapter class names would be not taken into account.
     * If there are no registered instances of the {@link com.sap.security.saml2.lib.interfaces.services} yet,
     * it will be instantiated and stored in the instance registrations cache hold by this manager.
     * @param <T> the class of a service interface implementation. It has to implement an interface of the {@link com.sap.security.saml2.lib.interfaces.services} package.
     * @return instance of the service interface implementation
     * @throws SAML2ServiceInstantiationException if the method didn't manage to instantiate a service
     */
    protected <T> T instantiateService(Class<T> serviceInterfaceClass, String... adapterClassNames) throws SAML2ServiceInstantiationException {
        // The lock is the Class object itself, which any code in the JVM can also lock. Register
        // and unregister take the manager's monitor first and then this same Class monitor. The
        // check and the put below run under one lock, so two callers for the same service cannot
        // each create an adapter.
        synchronized (serviceInterfaceClass) {
            if (getAdapterInstances().containsKey(serviceInterfaceClass)) {
                // The cast is unchecked because of erasure. An instance of the wrong type fails
                // with ClassCastException at the caller, not here.
                return (T) getAdapterInstances().get(serviceInterfaceClass);
            } else {
                // If no class names are given, the loop is skipped and the exception below is
                // thrown.
                for (String adapterClassName : adapterClassNames) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Trying to instantiate service: {} from addapter class: {}", serviceInterfaceClass, adapterClassName);
                    }

                    try {
                        T adapterObject = (T) instantiateClass(adapterClassName);
                        // The adapter is cached before it is returned, so later calls skip
                        // loading. It stays until a registration replaces it or an unregistration
                        // removes it.
                        getAdapterInstances().put(serviceInterfaceClass, adapterObject);

                        if (logger.isDebugEnabled()) {
                            logger.debug("Successfully instantiated service: {} from addapter class: {}", serviceInterfaceClass, adapterClassName);
                        }

                        return adapterObject;
                    } catch (InstantiationException ex) {
                        // A class that exists but cannot be instantiated stops the search at once;
                        // the remaining names are not tried.
                        throw new SAML2ServiceInstantiationException("Instantiation of the service: " + serviceInterfaceClass + " from addapter class: " + adapterClassName + " failed.", ex);
                    } catch (IllegalAccessException ex) {
                        throw new SAML2ServiceInstantiationException("Instantiation of the service: " + serviceInterfaceClass + " from addapter class: " + adapterClassName + " failed.", ex);
                    } catch (ClassNotFoundException ex) {
                        // Only a missing class moves the loop on to the next name.
                        if (logger.isDebugEnabled()) {
                            logger.debug("Could not instantiate service: {} from adapter class: {}, because the adapter class is not found.",
                                    serviceInterfaceClass, adapterClassName);
                        }
                    }
                }
                // This is reached when no name resolved to a class, or when no name was given.
                throw new SAML2ServiceInstantiationException("Could not instantiate service: " + serviceInterfaceClass + " from any of the known addapter classes: " + Arrays.asList(adapterClassNames));
            }
        }
    }

    /**
     * Subclasses decide how a class is loaded. The method must return a new instance or throw one
     * of the three declared exceptions.
     */
    protected abstract Object instantiateClass(String adapterClassName) throws InstantiationException, IllegalAccessException, ClassNotFoundException;

    protected Map<Class, Object> getAdapterInstances() {
        return this.adapterInstances;
    }  

    /**
     * Register adapter instances. If this manager already registered some adapter instances, they will be replaced.
     * @param <T> the class of the serviceInterfaceClass parameter
     * @param serviceInterfaceClass The class of the service, which has to be provided with the adapter objects.
     * @param adapterOjectInstance the adapter class instance, which implmenets the interface declared as serviceInterfaceClass 
     * @throws SAML2Exception if the adapter instances are null.
     */
    protected synchronized <T> void registerServiceAdapter(Class<T> serviceInterfaceClass, T adapterOjectInstance) throws SAML2Exception {
        // Null is rejected here, and the instantiateService path puts only the result of
        // instantiateClass. So every key in the map maps to that result or to an object registered
        // here.
        if (adapterOjectInstance == null) {
            throw new SAML2Exception("Instance of the registered adapter for service: " + serviceInterfaceClass + " could not be null");
        }
        // A registration replaces whatever is stored for this key, whether it was cached by
        // instantiateService or registered earlier.
        synchronized (serviceInterfaceClass) {
            if (logger.isDebugEnabled()) {
                if (getAdapterInstances().containsKey(serviceInterfaceClass)) {
                    logger.debug("The existing instantiation: {} of service: {} is going to be replaced with registered adapter instance: {}",
                                 getAdapterInstances().get(serviceInterfaceClass), serviceInterfaceClass, adapterOjectInstance);
                } else {
                    logger.debug("Register adapter instance: {} for service: {}", 
                                 adapterOjectInstance, serviceInterfaceClass);
                }
            }
            getAdapterInstances().put(serviceInterfaceClass, adapterOjectInstance);
        }
    }

    protected synchronized <T> void unregisterServiceAdapter(Class<T> serviceInterfaceClass, T adapterObjectInstance) {
        // Null is ignored silently, unlike in registration.
        if (adapterObjectInstance == null) {
            return;
        }
        synchronized (serviceInterfaceClass) {
            Object previouslyRegisteredAdapter = getAdapterInstances().get(serviceInterfaceClass);
            // The comparison uses the argument's equals, so an equal but different instance also
            // unregisters the current adapter. If nothing is stored, the comparison is with null
            // and nothing is removed.
            if (adapterObjectInstance.equals(previouslyRegisteredAdapter)) {
                // After removal, the next instantiateService call loads an adapter by class name
                // again.
                getAdapterInstances().remove(serviceInterfaceClass);
                if (logger.isDebugEnabled()) {
                    logger.debug("Unregister adapter instance: {} for service: {}", previouslyRegisteredAdapter, serviceInterfaceClass);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Unregistration of the adapter instance: {} of service: {} is not performed, because it is not registered. Currently registered adapter instance: {}",
                            adapterObjectInstance, serviceInterfaceClass, previouslyRegisteredAdapter);
                }
            }
        }
    }

}
