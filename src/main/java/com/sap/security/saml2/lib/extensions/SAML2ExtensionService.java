/*
 * Keeps a process-wide registry of extension suppliers, grouped by message type and keyed by
 * supplier name within each type. Suppliers are added and removed through register and unregister,
 * looked up by name and type, or listed as name and type descriptors. Every instance method is
 * synchronized on the one shared instance, so the nested maps are only read or changed under that
 * lock. That instance is created lazily by getInstance.
 */
package com.sap.security.saml2.lib.extensions;

import com.sap.security.saml2.lib.interfaces.extensions.SAML2ExtensionSupplier;
import com.sap.security.saml2.lib.interfaces.extensions.read.SAML2ExtensionSupplierDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SAML2ExtensionService {
  private static final Logger logger = LoggerFactory.getLogger(SAML2ExtensionService.class);
  /**
   * Maps each message type to an inner map from supplier name to supplier; an inner map is created
   * on the first registration for its type and stays in place even after it becomes empty.
   */
  private Map<SAML2MessageType, Map<String, SAML2ExtensionSupplier>> registeredSuppliers =
      new HashMap<SAML2MessageType, Map<String, SAML2ExtensionSupplier>>();
  private static SAML2ExtensionService instance;

  private SAML2ExtensionService() {
  };

  /**
   * A second supplier registered under the same name and type replaces the first; the previous
   * value returned by put is used only to word the debug message. A null supplier fails with a
   * NullPointerException at getName.
   */
  public synchronized void registerExtensionSupplier(SAML2ExtensionSupplier supplier, SAML2MessageType type) {
    Map<String, SAML2ExtensionSupplier> suppliersForType = registeredSuppliers.get(type);
    if (suppliersForType == null) {
      suppliersForType = new HashMap<String, SAML2ExtensionSupplier>();
      registeredSuppliers.put(type, suppliersForType);
    }
    SAML2ExtensionSupplier oldSupplier = suppliersForType.put(supplier.getName(), supplier);
    if (logger.isDebugEnabled()) {
      String additionalStr = oldSupplier == null ? "" : ". The old supplier with the same name will be replaced";
      logger.debug(new StringBuilder("Registering new extension supplier: ").append(supplier.getName()).append(additionalStr)
          .toString());
    }
  }

  /**
   * Removal goes by name only, so whatever supplier is registered under supplier.getName() for
   * this type is removed, even if it is a different object; an unknown type or name changes
   * nothing.
   */
  public synchronized void unregisterExtensionSupplier(SAML2ExtensionSupplier supplier, SAML2MessageType type) {
    Map<String, SAML2ExtensionSupplier> suppliersForType = registeredSuppliers.get(type);
    SAML2ExtensionSupplier oldSupplier = null;
    if (suppliersForType != null) {
      oldSupplier = suppliersForType.remove(supplier.getName());
    }
    if (logger.isDebugEnabled()) {
      String traceStr;
      if (suppliersForType == null || oldSupplier == null) {
        traceStr = new StringBuilder("Supplier with name ").append(supplier.getName())
            .append(" is not registered and won't be unregistered").toString();
      } else {
        traceStr = new StringBuilder("Supplier ").append(supplier.getName()).append(" was successfully unregistered")
            .toString();

      }
      logger.debug(new StringBuilder("Registering new extension supplier: ").append(supplier.getName()).append(traceStr)
          .toString());
    }

  }

  /**
   * Returns null when either the type or the name has no registration.
   */
  public synchronized SAML2ExtensionSupplier getRegisteredSupplier(String supplierName, SAML2MessageType type) {
    Map<String, SAML2ExtensionSupplier> suppliersForType = registeredSuppliers.get(type);
    if (suppliersForType == null) {
      return null;
    }
    return suppliersForType.get(supplierName);
  }

  /**
   * Builds a fresh set of new descriptor objects, one per name per type, so callers get a snapshot
   * and cannot change the registry through it; a name registered under two types yields two
   * entries.
   */
  public synchronized Set<SAML2ExtensionSupplierDescriptor> getAllSuppliers() {
    Set<SAML2ExtensionSupplierDescriptor> ret = new HashSet<SAML2ExtensionSupplierDescriptor>();
    Set<SAML2MessageType> types = registeredSuppliers.keySet();
    for (Iterator<SAML2MessageType> iterator = types.iterator(); iterator.hasNext();) {
      SAML2MessageType type = iterator.next();
      Map<String, SAML2ExtensionSupplier> suppliersForType = registeredSuppliers.get(type);
      Set<String> supplierNames = suppliersForType.keySet();
      for (Iterator<String> iterator2 = supplierNames.iterator(); iterator2.hasNext();) {
        ret.add(new SAML2ExtensionSupplierWithType(iterator2.next(), type));
      }

    }
    return ret;
  }

  /**
   * Static synchronized locks the class, so concurrent first calls cannot create two instances.
   */
  public static synchronized SAML2ExtensionService getInstance() {
    if (instance == null) {
      instance = new SAML2ExtensionService();
    }

    return instance;
  }

}
