/*
 * Backs each event interface proxy with a map keyed by the method name minus its three-letter
 * prefix, so getAmount and setAmount share Amount. Setters store their first argument, getters
 * read it back, toMap returns the map, and toString, equals and hashCode fall back to interface
 * names and identity.
 */
package com.lanneno.event.v2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PropertyHandler implements InvocationHandler {
    protected Map<String, Object> properties = new HashMap<String, Object>();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        try {
            if (methodName.startsWith("get")) {
                String key = getKey(methodName);

                //Return the property only if defined. Otherwise skip property altogether
                if ( properties.containsKey(key) ) {
                    return properties.get(key);
                }
            } else if (methodName.startsWith("set")) {
                String key = getKey(methodName);
                properties.put(key, args[0]);
                // The returned handler is ignored, since every setter in these interfaces is
                // declared void.
                return this;
            } else if (methodName.equalsIgnoreCase("toMap")) {
                // Returns the live map, not a copy; Event.toMap copies it into a new HashMap.
                return properties;
            } else if (methodName.equalsIgnoreCase("toString")) {
                String x = "";
                for ( Class interfaceClass : proxy.getClass().getInterfaces()) {
                    x += interfaceClass.getName();
                }
                return x;
            } else if (methodName.equals("equals") && args != null && args.length == 1) {
                return proxy == args[0];
            } else if (methodName.equals("hashCode") && (args == null || args.length == 0)) {
                return System.identityHashCode(proxy);
            }
        } catch (Exception ex) {
            // Any exception is printed, and the call then falls through to return null.
            ex.printStackTrace();
        }
        return null;
    }

    protected String getKey(String methodName) {
        return methodName.substring(3);
    }
}
