/*
 * Process-wide access point for services: a lazily created single manager builds a
 * ServiceRegistryImpl and registers the login, trade and core implementations under their
 * interface types, keeping the returned handles. Callers look services up by interface, optionally
 * filtered by attributes, through methods that forward to the registry. register copies the
 * caller's attribute map before handing it on. shutdown removes the built-in handles, drops the
 * registry and clears the singleton, so callers must call getInstance again afterwards to get a
 * new manager with a fresh registry.
 */
package com.telnenor.tunion.core.service;

import com.telnenor.tunion.core.TUnionSDKImpl;
import com.telnenor.tunion.core.login.TUnionLoginServiceImpl;
import com.telnenor.tunion.core.trade.TradeService;
import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionCoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理TUnion SDK中的服务，提供服务的注册、查找、生命周期管理方法。
 * 一个服务可以通过多个Class注册，在查找时，可以根据Class<T>得到服务实例。
 * 一个服务注册后，会返回一个Handler, 可以用此handle注销、更新、修改服务属性。
 * 属性是部分必须有的键值对，在根据Class<T>查找服务时，可以根据相应的属性过滤出需要的服务。
 */
public class ServiceManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile ServiceManager instance = null;
    private List<ServiceHandle> handles;
    /**
     * Set to null by shutdown; register checks for that state and returns null instead of
     * registering.
     */
    private volatile ServiceRegistry registry = null;

    private ServiceManager() {
        registry = new ServiceRegistryImpl();
        handles = new ArrayList<ServiceHandle>();
        // Registering in the constructor means the three built-in services exist before
        // getInstance ever returns; each handle is kept so shutdown removes exactly these entries.
        handles.add(register(ITUnionLoginService.class, new TUnionLoginServiceImpl(), null));
        handles.add(register(ITUnionTradeService.class, new TradeService(), null));
        handles.add(register(TUnionCoreService.class, new TUnionSDKImpl(), null));
    }

    public static ServiceManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    public ServiceHandle register(final Class<?> serviceType, final Object serviceInstance, final Map<String, String> attributes) {
        return register(new Class[] { serviceType }, serviceInstance, attributes);
    }

    /**
     * Copies attributes into a new HashMap, empty when null, so later edits to the caller's map
     * never reach the registry; the registry itself rejects a null or empty type array or a null
     * instance.
     */
    public ServiceHandle register(final Class<?>[] serviceTypes, final Object serviceInstance, final Map<String, String> attributes) {
        if (registry == null) {
            return null;
        }
        Map<String, String> atts;
        if (attributes == null) {
            atts = new HashMap<>();
        } else {
            atts = new HashMap<>(attributes);
        }
        return registry.register(serviceTypes, serviceInstance, atts);
    }

    public Object unregister(final ServiceHandle handle) {
        return registry.unregister(handle);
    }

    public <T> T lookup(final Class<T> serviceType, final Map<String, String> attributes) {
        return registry.lookup(serviceType, attributes);
    }

    /**
     * Null attributes make the registry return the earliest entry registered for the type.
     */
    public <T> T lookup(final Class<T> serviceType) {
        return registry.lookup(serviceType, null);
    }

    public void shutdown() {
        // Holds the same class lock as getInstance's creation step; services registered later
        // through register are not in handles and stay only in the discarded registry.
        synchronized (ServiceManager.class) {
            for (int i = 0; i < handles.size(); i++) {
                registry.unregister(handles.get(i));
            }
            handles.clear();
            registry = null;
            instance = null;
        }
    }
    
    private BaseService instantiate(String className){
		try {
			Class<?> clz = Class.forName(className);
			Object obj = clz.newInstance();
			if (obj instanceof BaseService) {
				return (BaseService) obj;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
    }

}
