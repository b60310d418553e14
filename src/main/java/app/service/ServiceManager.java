/*
 * Keeps one process-wide registry of config services, module initializers, common service objects
 * and model classes, each in its own map keyed by string. Callers register entries and later look
 * them up by the same key, getting null for unknown keys. A module initializer must go through
 * initModule before onAppLogin can reach it.
 */
package app.service;

import app.config.ConfigService;
import model.IModelClass;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
   /**
    * Volatile so that double-checked locking publishes a fully built instance to other threads.
    */
   private static volatile ServiceManager instance=null;
   private Map<String, ConfigService> configServiceMap = new HashMap();
   private Map<String, ModuleInitService> moduleInitServiceMap = new HashMap();
   private Map<String, Object> comServiceMap = new HashMap();
   private Map<String, IModelClass> iModelClassMap = new HashMap();

   private ServiceManager() {
   }

   public static ServiceManager getInstance() {
      if(instance == null) {
         synchronized(ServiceManager.class) {
            // Rechecked under the lock so that two racing threads cannot each create an instance.
            if(instance == null) {
               instance = new ServiceManager();
            }
         }
      }

      return instance;
   }

   public static Object getService(String className) {
    return getInstance().comServiceMap.get(className);
   }

   public ConfigService getConfigService(String className) {
      return this.configServiceMap.get(className);
   }

   public IModelClass getIModelClass(String className) {
      return this.iModelClassMap.get(className);
   }

   public void initModule(String initModuleInitName, ModuleInitService initModuleInitServiceImpl) {
      // A name already present is ignored, so onInit runs at most once per name and the first
      // implementation stays.
      if(this.moduleInitServiceMap.containsKey(initModuleInitName)) {
         ;
      } else {
         if(initModuleInitServiceImpl != null) {
            this.moduleInitServiceMap.put(initModuleInitName, initModuleInitServiceImpl);
            initModuleInitServiceImpl.onInit();
         }

      }
   }

   public void onAppLogin(String moduleInitClassName) {
      ModuleInitService moduleInitService = this.moduleInitServiceMap.get(moduleInitClassName);
      // Names never passed to initModule are silently skipped.
      if(moduleInitService != null) {
         moduleInitService.onAppLogin();
      }
   }

   public void register(String className, ConfigService object) {
      // Registering an existing key replaces the earlier entry.
      this.configServiceMap.put(className, object);
   }

   public void registerComService(String key, Object value) {
      this.comServiceMap.put(key, value);
   }

   public void registerIModelClass(String className, IModelClass object) {
      this.iModelClassMap.put(className, object);
   }
}
