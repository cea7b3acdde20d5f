/*
 * Builds a WifiConfiguration with a fixed IPv4 address, gateway and two DNS servers for the
 * conductor AP, then adds and saves it through WifiManager. On success it records the
 * configuration in ConductorContext and dispatches the reattempt event that ReattemptEnableState
 * handles. The host part of the address is ctx.password appended to 192.168.4. Below Lollipop it
 * writes the WifiConfiguration fields ipAssignment and linkProperties by reflection; from Lollipop
 * on it builds a hidden StaticIpConfiguration and passes it through hidden setters. Reflective and
 * address failures surface as exceptions that onEvent turns into an abort.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

public class StaticIpConfigState extends BaseState {

    public StaticIpConfigState() {
        super(WifiStateEvent.AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        final ConductorContext c = getStateMachine().getContext();

        WifiConfiguration wifiConfig;

        try {
            // The SSID comes from the helper's hotspot name, and the host octet comes from
            // ctx.password, the value EnableNetworkState's query stored.
            wifiConfig = buildConfiguration(c, c.apInfo.scanResult, c.helper.getHotspotName(), c.password);

            // addNetwork returns the new id or -1, and the result is stored in the context at
            // once, so a failed add also overwrites the earlier networkId with -1.
            c.networkId = c.helper.getWifiManager().addNetwork(wifiConfig);

            if (c.networkId == -1) {
                c.helper.abortWithReason(WifiStateEvent.AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK);
            }

            if (c.networkId != -1) {
                // The configuration is kept and the flow moves on only when saveConfiguration
                // succeeds.
                if (!c.helper.getWifiManager().saveConfiguration()) {
                    c.helper.abortWithReason(WifiStateEvent.AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK);
                } else {
                    c.wifiConfig = wifiConfig;
                    // ReattemptEnableState handles this event and enables ctx.networkId.
                    getStateMachine().dispatch(WifiStateEvent.AS_5_2Cc_1Cb_1__REATTEMPT_ENABLE_CONDUCTOR_NETWORK);
                }
            }
        } catch (Exception ex) {
            // Reflection or address errors are logged and reported as a failure.
            DebugLogger.getInstance().logError("Exception: " + ex.getMessage());
            EventLogger.getInstance().logError("Exception: " + ex.toString());
            ex.printStackTrace();
            // The abort uses this state's own event whichever step threw.
            c.helper.abortWithReason(WifiStateEvent.AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK);
        }
    }


    static WifiConfiguration buildConfiguration(final ConductorContext c, final ScanResult scanResult, final String ssid, final String password) throws Exception {
        // The base configuration is built from ctx.useBssid, apInfo and the SSID.
        WifiConfiguration wifiConfig = ConfigureNetworkBehaviour.buildConfiguration(c.useBssid, c.apInfo, ssid);

        // Below API 21 the fields are edited directly; from API 21 on, the IpConfiguration methods
        // are called instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setIpAssignment("STATIC", wifiConfig);
            setLinkAddress(InetAddress.getByName("192.168.4." + password), 24, wifiConfig);
            setRoute(InetAddress.getByName("192.168.4.1"), wifiConfig);
            // The DNS servers are stored in argument order: the first one, then the second.
            setDnsServers(InetAddress.getByName("8.8.8.8"), InetAddress.getByName("4.4.4.4"), wifiConfig);
        } else {
            applyStaticIp(c.helper.getWifiManager(), wifiConfig,
                    InetAddress.getByName("192.168.4." + password),
                    24,
                    InetAddress.getByName("192.168.4.1"),
                    new InetAddress[]{InetAddress.getByName("8.8.8.8"), InetAddress.getByName("4.4.4.4")});
        }
        return wifiConfig;
    }

    
    /**
     * Sets the public enum field ipAssignment to the constant named by assign; a name with no such
     * constant makes Enum.valueOf throw IllegalArgumentException.
     */
    public static void setIpAssignment(String assign, WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        setEnumField(wifiConf, assign, "ipAssignment");
    }

    /**
     * Replaces every address in the configuration's link properties with the single inetAddr and
     * prefixLength pair.
     */
    public static void setLinkAddress(InetAddress inetAddr, int prefixLength, WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, ClassNotFoundException, InstantiationException, InvocationTargetException {
        Object linkProperties = getFieldValue(wifiConf, "linkProperties");
        // A configuration without link properties is left unchanged, and no error is raised.
        if (linkProperties == null)return;
        // LinkAddress is looked up by name and built through its public constructor taking an
        // InetAddress and an int.
        Class laClass = Class.forName("android.net.LinkAddress");
        Constructor laConstructor = laClass.getConstructor(new Class[]{InetAddress.class, int.class});
        Object linkAddress = laConstructor.newInstance(inetAddr, prefixLength);

        // mLinkAddresses is a private list of the link properties object, read with setAccessible;
        // clearing it first leaves exactly one address.
        ArrayList mLinkAddresses = (ArrayList)getDeclaredFieldValue(linkProperties, "mLinkAddresses");
        mLinkAddresses.clear();
        mLinkAddresses.add(linkAddress);
    }

    /**
     * Replaces all routes with one route built from the gateway alone through RouteInfo's public
     * InetAddress constructor, and returns early when linkProperties is null.
     */
    public static void setRoute(InetAddress gateway, WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException,
            ClassNotFoundException, NoSuchMethodException, InstantiationException, InvocationTargetException {
        Object linkProperties = getFieldValue(wifiConf, "linkProperties");
        if (linkProperties == null)return;

        Class routeInfoClass = Class.forName("android.net.RouteInfo");
        Constructor routeInfoConstructor = routeInfoClass.getConstructor(new Class[]{InetAddress.class});
        Object routeInfo = routeInfoConstructor.newInstance(gateway);

        ArrayList mRoutes = (ArrayList)getDeclaredFieldValue(linkProperties, "mRoutes");
        mRoutes.clear();
        mRoutes.add(routeInfo);
    }

    /**
     * Replaces the DNS list in linkProperties with exactly dns1 then dns2, and does nothing when
     * linkProperties is null.
     */
    public static void setDnsServers(InetAddress dns1, InetAddress dns2, WifiConfiguration wifiConf)
            throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        Object linkProperties = getFieldValue(wifiConf, "linkProperties");
        if (linkProperties == null)return;

        ArrayList mDnses = (ArrayList)getDeclaredFieldValue(linkProperties, "mDnses");
        mDnses.clear(); // replace the DNS servers with DNS1 and DNS2
        mDnses.add(dns1);
        mDnses.add(dns2);

    }

    /**
     * getField finds only public fields but also searches superclasses, so no access override is
     * needed.
     */
    public static Object getFieldValue(Object obj, String name)
            throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        Field f = obj.getClass().getField(name);

        return f.get(obj);

    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses; setAccessible
     * lets it read private fields such as mDnses.
     */
    public static Object getDeclaredFieldValue(Object obj, String fieldName) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        Field f = obj.getClass().getDeclaredField(fieldName);

        f.setAccessible(true);

        return f.get(obj);


    }

    /**
     * The string is turned into a constant of the field's own enum type, so the caller needs no
     * reference to that type.
     */
    public static void setEnumField(Object obj, String value, String name)
            throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

        Field f = obj.getClass().getField(name);

        f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));

    }

    // sets a static IP through the hidden StaticIpConfiguration API
    private static void applyStaticIp(final WifiManager wifiManager, final WifiConfiguration config, final InetAddress wifiInetAddress,
                                      int ipAddressCIDRNotation, InetAddress gatewayAddress, InetAddress[] dns)
            throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException, NoSuchFieldException, InstantiationException {
        // The nested enum is named with a dollar sign, which is the form Class.forName expects for
        // an inner class.
        final String CLASS_EnumIpAssignment = "android.net.IpConfiguration$IpAssignment";
        final String CLASS_LinkAddress = "android.net.LinkAddress";
        final String CLASS_StaticIpConfiguration = "android.net.StaticIpConfiguration";

        // The STATIC constant is resolved from the enum by name and passed to the setIpAssignment
        // method declared on the configuration's class.
        final Object STATIC_IP_ASSIGNMENT = enumValueOf(CLASS_EnumIpAssignment, "STATIC");
        invokeDeclaredMethod(config, "setIpAssignment",
                new String[]{CLASS_EnumIpAssignment},
                new Object[]{STATIC_IP_ASSIGNMENT});

        // A new StaticIpConfiguration comes from its public no-argument constructor, and its
        // fields are filled before it is attached to the configuration.
        final Object staticIpConfiguration = newInstance(CLASS_StaticIpConfiguration);

        setDeclaredField(staticIpConfiguration, "ipAddress",
                newInstanceWithArgs(CLASS_LinkAddress,
                        new Class[]{InetAddress.class, int.class},
                        new Object[]{wifiInetAddress, ipAddressCIDRNotation}));

        setDeclaredField(staticIpConfiguration, "gateway", gatewayAddress);

        // dnsServers is cleared and then refilled in array order, so the first array entry becomes
        // the first server; the field is re-read on each pass and holds the same list each time.
        getDeclaredFieldAs(staticIpConfiguration, "dnsServers", ArrayList.class).clear();

        for (int i = 0; i < dns.length; i++) {
            getDeclaredFieldAs(staticIpConfiguration, "dnsServers", ArrayList.class).add(dns[i]);
        }

        // The filled object is attached last, through the declared setStaticIpConfiguration
        // method.
        final String METHOD_setStaticIpConfiguration = "setStaticIpConfiguration";
        invokeDeclaredMethod(config, METHOD_setStaticIpConfiguration,
                new String[]{CLASS_StaticIpConfiguration},
                new Object[]{staticIpConfiguration});
    }

    // Hidden method invocation utils
    private static Object newInstance(String className)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException {
        // Delegates with empty type and argument arrays, so the class must have a public
        // no-argument constructor.
        return newInstanceWithArgs(className, new Class[]{}, new Object[]{});
    }

    /**
     * getConstructor matches only public constructors with exactly these parameter types, and an
     * exception thrown by the constructor arrives wrapped in InvocationTargetException.
     */
    private static Object newInstanceWithArgs(String className, Class<?>[] args, Object[] data)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        final Class<?> c = Class.forName(className);
        final Constructor<?> ctor = c.getConstructor(args);
        return ctor.newInstance(data);
    }

    /**
     * asSubclass throws ClassCastException when the named class is not an enum, and a value with
     * no matching constant throws IllegalArgumentException.
     */
    private static Object enumValueOf(String enumKlassName, String value) throws ClassNotFoundException {
        final Class<?> enumKlass = Class.forName(enumKlassName);
        return Enum.valueOf(enumKlass.asSubclass(Enum.class), value);
    }

    /**
     * No setAccessible call is made, so the field must be accessible from this class, or set
     * throws IllegalAccessException.
     */
    private static void setDeclaredField(Object klassObject, String fieldName, Object fieldValue)
            throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        final Field field = klassObject.getClass().getDeclaredField(fieldName);
        field.set(klassObject, fieldValue);
    }

    /**
     * Reads a field declared on the object's own class and casts it; a null value passes through
     * as null, and a wrong type throws ClassCastException.
     */
    private static <T> T getDeclaredFieldAs(Object klassObject, String fieldName, Class<T> type)
            throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        final Field field = klassObject.getClass().getDeclaredField(fieldName);
        final Object fieldValue = field.get(klassObject);
        return type.cast(fieldValue);
    }

    /**
     * Resolves each parameter type from its class name, finds the method declared on the object's
     * runtime class only, and invokes it with data; like setDeclaredField, it does not call
     * setAccessible.
     */
    private static void invokeDeclaredMethod(Object fieldKlassObject, String methodName, String[] args, Object[] data)
            throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException {
        final Class<?>[] classArgs = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            classArgs[i] = Class.forName(args[i]);
        }
        final Method method = fieldKlassObject.getClass().getDeclaredMethod(methodName, classArgs);
        method.invoke(fieldKlassObject, data);
    }
}
