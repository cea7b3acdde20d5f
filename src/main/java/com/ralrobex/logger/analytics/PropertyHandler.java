/*
 * Backs each event proxy with one map: setters store their first argument under the method name
 * minus its prefix, getters read it back, toMap exposes the map, and Object's methods get
 * identity-based answers.
 */
package com.ralrobex.logger.analytics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PropertyHandler implements InvocationHandler{

    /**
     * Keys are method names minus three characters, e.g. setBank and getBank both use "Bank".
     */
    protected Map<String, Object> properties = new HashMap<String, Object>();

             // Properties are stored here.


    @Override
    public Object invoke(Object proxy,
                         Method method,
                         Object[] args)
            throws Throwable
    {

        String methodName = method.getName();

        // Setter calls return the handler itself, which void methods discard.
        Object result = this;



        try {

            if(methodName.startsWith("get")) {
                String key = getKey(methodName);
                if(properties.containsKey(key))
                {
                    result = properties.get(key);
                }
                else
                {
                    // Missing keys give null, which a primitive getter turns into
                    // NullPointerException at the proxy.
                    result = null;
                }
            }
            else if (methodName.startsWith("set"))
            {
                String key = getKey(methodName);
                Object value = args[0];
                properties.put(key, value);

            }
            else if(methodName.equalsIgnoreCase("toMap"))
            {
                // Returns the live map, so a later setter changes what an earlier caller holds.
                result = properties;
            }
            else if(methodName.equalsIgnoreCase("toString")) {
                // Joins the interface names with no separator, e.g.
                // "com.ralrobex.logger.analytics.SyncEvent".
                result = "";
                Class[] interfaces = proxy.getClass().getInterfaces();

                for (Class interFace : interfaces) {
                    result += interFace.getName();
                }
            }
            else if(methodName.equals("equals") && args != null && args.length == 1)
            {
                // Proxies compare by reference, so two events with equal properties are unequal.
                result = proxy == args[0];
            }
            else if(methodName.equals("hashCode") && (args == null || args.length == 0))
            {
                result = System.identityHashCode(proxy);
            }
            else
            {
                result = null;
            }
        }
        catch(Exception e)
        {
            // Any failure, such as a setter called without arguments, is logged and answered with
            // null.
            e.printStackTrace();
            result = null;

        }


        return result;

    }

    protected String getKey(String methodName)
    {
        return  methodName.substring(3);
    }
}
