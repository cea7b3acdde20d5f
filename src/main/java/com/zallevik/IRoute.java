/*
 * Declares a parcelable route with an identifier, an alias name, a direction flag and IStop
 * endpoints, each exposed through a getter and setter pair.
 */
package com.zallevik;

import android.os.Parcelable;

public interface IRoute extends Parcelable {
    public String getAliasName();

    public void setAliasName(String aliasName);

    public boolean isDownDirection();

    public void setDownDirection(boolean downDirection);

    public IStop getFromStop();

    public void setFromStop(IStop fromStop);

    public IStop getToStop();

    public void setToStop(IStop toStop);

    public String getRouteId();

    public void setRouteId(String routeId);
}
